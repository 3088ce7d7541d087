// Stand-in for the Bukkit API (stubs/): a player, standing at 0 64 0. An operator has every
// permission, any other player none; messages to the player are printed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Player {
	private final String name;
	private final World world;
	private boolean op = false;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String node) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public World getWorld() {
		return world;
	}

	/**
	 * This place is fixed, whereas Bukkit gives the player's real place.
	 */
	public Location getLocation() {
		return new Location(world, 0, 64, 0);
	}
}
