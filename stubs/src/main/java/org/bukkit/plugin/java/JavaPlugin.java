// Stand-in for the Bukkit API (stubs/): a plugin written in Java. It runs its own commands unless
// another executor is set.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private Server server;
	private PluginDescriptionFile description;
	private PluginLoader loader;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private boolean enabled = false;

	public final void init(Server server, PluginDescriptionFile description, PluginLoader loader) {
		this.server = server;
		this.description = description;
		this.loader = loader;
		for (String name : description.getCommands()) {
			commands.put(name, new PluginCommand(name, this));
		}
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginLoader getPluginLoader() {
		return loader;
	}

	/**
	 * This stub matches only the exact name as listed in plugin.yml's commands, with no
	 * lowercasing, unlike Bukkit, which lowercases the name first.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Marks the plugin enabled or disabled, then calls onEnable or onDisable. */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
