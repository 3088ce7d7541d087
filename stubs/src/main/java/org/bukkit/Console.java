// Stand-in for the Bukkit server's console (stubs/): java -jar server.jar PLUGIN.jar [--no-vault] starts
// the server with the plugin, then runs the lines typed on standard input until "stop" or their end.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Console implements CommandSender {
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%6$s%n");
		List<String> words = new ArrayList<String>(Arrays.asList(args));
		boolean vault = !words.remove("--no-vault");
		final Server server = new Server(vault, new URLClassLoader(new URL[] { new File(words.get(0)).toURI().toURL() },
				Console.class.getClassLoader()));
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		Thread reader = new Thread(() -> {
			try {
				for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
					final String typed = line;
					server.post(() -> handle(server, typed));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			server.post(() -> {
				try {
					server.stop();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
		});
		reader.setDaemon(true);
		reader.start();
		while (server.isRunning()) {
			server.runTask(1000);
		}
	}

	/** Runs one typed line on the server, as the player it names or as a command. */
	public static void handle(Server server, String line) {
		String[] word = line.trim().split(" +", 6);
		if (word[0].equals("op")) {
			server.getPlayer(word[1]).setOp(true);
		} else if (word[0].equals("money")) {
			server.getServicesManager().getRegistration(Economy.class).getProvider()
					.setBalance(word[1], Double.parseDouble(word[2]));
		} else if (word[0].equals("sign")) {
			Block block = blockAt(server, word);
			block.setTypeId(63);
			SignChangeEvent event = new SignChangeEvent(block, server.getPlayer(word[1]),
					new String[] { word.length > 5 ? word[5] : "", "", "", "" });
			server.getPluginManager().callEvent(event);
			// Bukkit leaves the sign unwritten when a listener cancels the event. Here the event
			// has no cancel flag, and its lines are always copied to the sign.
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, event.getLine(i));
			}
			server.world.print(block);
		} else if (word[0].equals("click")) {
			server.getPluginManager().callEvent(new PlayerInteractEvent(server.getPlayer(word[1]),
					Action.RIGHT_CLICK_BLOCK, blockAt(server, word)));
		} else if (word[0].equals("break")) {
			Block block = blockAt(server, word);
			server.getPluginManager().callEvent(new BlockBreakEvent(block, server.getPlayer(word[1])));
			// The block always becomes air, where Bukkit keeps it after a cancelled break.
			block.setTypeId(0);
		} else {
			for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
				PluginCommand command = plugin.getCommand(word[0]);
				if (plugin.isEnabled() && command != null) {
					String[] all = line.trim().split(" +");
					command.execute(new Console(), all[0], Arrays.copyOfRange(all, 1, all.length));
					return;
				}
			}
			System.out.println("Unknown command: " + word[0]);
		}
	}

	private static Block blockAt(Server server, String[] word) {
		return server.world.getBlockAt(new Location(server.world, Integer.parseInt(word[2]),
				Integer.parseInt(word[3]), Integer.parseInt(word[4])));
	}
}
