// Stand-in for the Bukkit API (stubs/): the one world, "world". Blocks that nothing placed are air;
// placed blocks, with their sign lines, are kept in one plain file across restarts.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Map<String, Block> blocks = new LinkedHashMap<String, Block>();
	private final File file;

	World(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] field = line.split("\t", -1);
				Block block = getBlockAt(new Location(this, Integer.parseInt(field[0]),
						Integer.parseInt(field[1]), Integer.parseInt(field[2])));
				block.setTypeId(Integer.parseInt(field[3]));
				BlockState state = block.getState();
				for (int i = 0; i < 4 && state instanceof Sign; i++) {
					((Sign) state).setLine(i, field[4 + i]);
				}
			}
		}
	}

	void save() throws IOException {
		List<String> lines = new ArrayList<String>();
		for (Block block : blocks.values()) {
			if (block.getTypeId() != 0) {
				String line = block.getX() + "\t" + block.getY() + "\t" + block.getZ() + "\t" + block.getTypeId();
				BlockState state = block.getState();
				for (int i = 0; i < 4; i++) {
					line += "\t" + (state instanceof Sign ? ((Sign) state).getLine(i) : "");
				}
				lines.add(line);
			}
		}
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	/**
	 * Fixed, unlike Bukkit, where each world has its own name.
	 */
	public String getName() {
		return "world";
	}

	public Block getBlockAt(Location loc) {
		int x = (int) Math.floor(loc.x), y = (int) Math.floor(loc.y), z = (int) Math.floor(loc.z);
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}

	public Chunk getChunkAt(Block block) {
		return new Chunk(block.getX() >> 4, block.getZ() >> 4);
	}

	/** Shows every sign in the chunk, as a client would see it after the refresh. */
	public void refreshChunk(int x, int z) {
		for (Block block : blocks.values()) {
			Chunk chunk = getChunkAt(block);
			if (chunk.getX() == x && chunk.getZ() == z) {
				print(block);
			}
		}
	}

	/**
	 * Bukkit spawns and returns an item entity; this only prints the stack and the place.
	 */
	public void dropItem(Location loc, ItemStack item) {
		System.out.println("Dropped " + item + " at " + loc);
	}

	/** Prints a sign's four lines. */
	public void print(Block block) {
		if (block.getState() instanceof Sign) {
			Sign sign = (Sign) block.getState();
			System.out.println("Sign at " + block + ": " + sign.getLine(0) + " | " + sign.getLine(1)
					+ " | " + sign.getLine(2) + " | " + sign.getLine(3));
		}
	}
}
