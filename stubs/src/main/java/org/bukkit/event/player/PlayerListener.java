// Stand-in for the Bukkit API (stubs/): listens to player events; a listener overrides what it needs.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
	public void onPlayerInteract(PlayerInteractEvent event) {
	}
}
