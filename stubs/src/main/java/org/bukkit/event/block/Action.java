// Stand-in for the Bukkit API (stubs/): what a player's interaction was.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
