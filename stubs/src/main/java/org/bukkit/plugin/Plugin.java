// Stand-in for the Bukkit API (stubs/): a plugin.
package org.bukkit.plugin;

public interface Plugin {
	PluginDescriptionFile getDescription();
}
