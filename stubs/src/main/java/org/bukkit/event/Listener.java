// Stand-in for the Bukkit API (stubs/): what listens to events.
package org.bukkit.event;

public interface Listener {
}
