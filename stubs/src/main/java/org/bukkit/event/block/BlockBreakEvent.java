// Stand-in for the Bukkit API (stubs/): a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Unlike Bukkit's, this event has no cancel flag.
 */
public class BlockBreakEvent extends Event {
	private final Block block;
	private final Player player;

	public BlockBreakEvent(Block block, Player player) {
		super(Type.BLOCK_BREAK);
		this.block = block;
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public void callOn(Listener listener) {
		((BlockListener) listener).onBlockBreak(this);
	}
}
