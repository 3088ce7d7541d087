// Stand-in for the Bukkit API (stubs/): the static entry point; the stand-in Server sets itself here.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}
}
