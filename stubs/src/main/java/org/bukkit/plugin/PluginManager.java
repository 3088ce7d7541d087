// Stand-in for the Bukkit API (stubs/): the enabled plugins, and the listeners each event type goes to.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<Event.Type, List<Listener>> listeners = new EnumMap<Event.Type, List<Listener>>(Event.Type.class);

	void add(JavaPlugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	/**
	 * This stub ignores priority and plugin, so listeners run in the order they registered, unlike
	 * Bukkit, which calls them by priority.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		if (!listeners.containsKey(type)) {
			listeners.put(type, new ArrayList<Listener>());
		}
		listeners.get(type).add(listener);
	}

	public void callEvent(Event event) {
		if (listeners.containsKey(event.getType())) {
			for (Listener listener : listeners.get(event.getType())) {
				event.callOn(listener);
			}
		}
	}
}
