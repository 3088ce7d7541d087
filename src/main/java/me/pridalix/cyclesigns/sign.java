package me.pridalix.cyclesigns;

import java.io.Serializable;

import org.bukkit.World;

/**
 * Stores the world by name rather than as a World object, so a sign can be serialized and the
 * world looked up again later.
 */
public class sign implements Serializable {
	
	// A sign object contains the X,Y and Z values of the sign on a specified world as integers
	// and the world name as a String
	
	private static final long serialVersionUID = 1L;
	int x, y, z;
	String world;
	
	/**
	 * The world must not be null, because its name is read at once.
	 */
	public sign(int x2, int y2, int z2, World world2) {
		
		// If a new sign is constructed the constructor will need the X,Y and Z values and the World
		
		x = x2;
		y = y2;
		z = z2;
		world = world2.getName();
	}
	
	/**
	 * Produces x;y;z;world, for example "10;64;-5;world".
	 */
	public String toString()
	{
		// An object of this class can be transformed to a String
		
		return ""+x+";"+y+";"+z+";"+world+"";
	}

}
