// Stand-in for the Bukkit API (stubs/): the state of a block.
package org.bukkit.block;

public class BlockState {
	final Block block;

	BlockState(Block block) {
		this.block = block;
	}
}
