// Stand-in for the Bukkit API (stubs/): loads a plugin from the plugin.yml of its class loader,
// enables and disables plugins.
package org.bukkit.plugin;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {
	private final Server server;

	public PluginLoader(Server server) {
		this.server = server;
	}

	/** Makes the class that plugin.yml's main names, then enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(new InputStreamReader(
				loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		// Unlike Bukkit, loading here also enables the plugin.
		enable(plugin, description);
		return plugin;
	}

	public void enable(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(server, description, this);
		server.getPluginManager().add(plugin);
		plugin.setEnabled(true);
	}

	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}
}
