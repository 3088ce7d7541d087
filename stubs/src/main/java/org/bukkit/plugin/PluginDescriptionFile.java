// Stand-in for the Bukkit API (stubs/): a plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(Reader reader) {
		yaml = new Yaml().load(reader);
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	/**
	 * Reads only author, not Bukkit's authors list; if author is absent, the list holds null.
	 */
	public List<String> getAuthors() {
		return Collections.singletonList((String) yaml.get("author"));
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		Map<String, Object> commands = (Map<String, Object>) yaml.get("commands");
		return commands == null ? Collections.<String> emptySet() : commands.keySet();
	}
}
