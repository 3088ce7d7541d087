// Stand-in for the Bukkit server (stubs/): enables Vault's stand-in and the plugin, runs sync tasks on
// its main thread, and at stop disables the plugins and saves the world.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.Vault;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	final World world = new World(new File("world.txt"));
	private final BlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<Runnable>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler(mainThread);
	private final Map<String, Player> players = new HashMap<String, Player>();
	private boolean running = true;

	/** Starts with the world of the working folder, Vault's stand-in (if asked) and the plugin. */
	public Server(boolean vault, ClassLoader plugin) throws Exception {
		Bukkit.server = this;
		PluginLoader loader = new PluginLoader(this);
		if (vault) {
			loader.enable(new Vault(), new PluginDescriptionFile(new StringReader("name: Vault\nversion: stand-in")));
		}
		loader.load(plugin);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Prints only, whereas Bukkit sends the message to players and returns how many got it.
	 */
	public void broadcastMessage(String message) {
		System.out.println(message);
	}

	/** The player of that name, who comes into being the first time it is named. */
	public Player getPlayer(String name) {
		// Never null here, whereas Bukkit gives null for a player not online.
		if (!players.containsKey(name)) {
			players.put(name, new Player(name, world));
		}
		return players.get(name);
	}

	/** Hands a task to the main thread. */
	public void post(Runnable task) {
		mainThread.add(task);
	}

	/** On the main thread: runs the next task, waiting for it at most the given time. */
	public void runTask(long millis) throws InterruptedException {
		Runnable task = mainThread.poll(millis, TimeUnit.MILLISECONDS);
		try {
			if (task != null) {
				task.run();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public boolean isRunning() {
		return running;
	}

	/** Disables every plugin still enabled, stops the scheduler and saves the world. */
	public void stop() throws IOException {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.setEnabled(false);
		}
		scheduler.shutdown();
		world.save();
		running = false;
	}
}
