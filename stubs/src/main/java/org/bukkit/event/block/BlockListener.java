// Stand-in for the Bukkit API (stubs/): listens to block events; a listener overrides what it needs.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
	public void onSignChange(SignChangeEvent event) {
	}

	public void onBlockBreak(BlockBreakEvent event) {
	}
}
