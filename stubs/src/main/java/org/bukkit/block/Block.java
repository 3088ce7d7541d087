// Stand-in for the Bukkit API (stubs/): a block of the world, with its type and, for a sign, four lines.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private int type = 0;
	final String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public int getTypeId() {
		return type;
	}

	/** Places a block of this type (0 is air); a block placed anew holds no text. */
	public void setTypeId(int type) {
		this.type = type;
		Arrays.fill(lines, "");
	}

	/** A sign block (type 63) gives a Sign. */
	public BlockState getState() {
		return type == 63 ? new Sign(this) : new BlockState(this);
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
