// Stand-in for the Bukkit API (stubs/): a chunk, 16 by 16 columns of the world.
package org.bukkit;

public class Chunk {
	private final int x, z;

	Chunk(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}
}
