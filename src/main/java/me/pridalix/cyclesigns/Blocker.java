package me.pridalix.cyclesigns;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Listens for sign edits and block breaks so CycleSign signs get registered, filled with the
 * current offer, or unregistered.
 */
public class Blocker extends BlockListener {
    /**
     * Static so the static reloadOffer can reach shared state; each new Blocker replaces the
     * stored instance.
     */
    public static main plugin;
	public Blocker(main instance) {
        plugin = instance;
    }
	@Override
	public void onSignChange(SignChangeEvent event) {
		//If a player changed sign - this will be called  
		Player player = event.getPlayer();
	    // The sign's coordinates and world are what get recorded in the shared sign list.
	    Block block = event.getBlock();
		String line = null;
		// Only the first line decides whether this edit creates a CycleSign.
		try {
			line=event.getLine(0);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// The match is exact and case-sensitive, so "[cyclesign]" or a padded line is left as an
		// ordinary sign.
		if (line.equals("[CycleSign]")) {
	        // Without the create permission the sign is still written, but only as an inactive
	        // notice and it is never added to the list.
	        if (player.hasPermission("<plugin name>.new")){ //if player is allowed to create signs
	        	//----------------------------------Creations of new sign---------------------------------------
	        	//If sign has got [CycleSign] on first line
	            event.setLine(0,"§4[CycleSign]"); //set first line
	            // Registration happens before the offer lines are written, so the sign is in the
	            // list even if the offer fields are still at their defaults ("" and 0).
	            main.signs.add(new sign(block.getX(),block.getY(),block.getZ(),block.getWorld())); //add new sign to ArrayList
	            player.sendMessage(ChatColor.GREEN + "[CycleSign] Sign registred!"); //send info message to player
	            //----------------------------------Put data to sign--------------------------------------------
	            event.setLine(0, "§1[CycleSign]"); //correct first line
	            // Lines 1 to 3 use the same layout as reloadOffer, so a later offer change
	            // rewrites exactly these lines.
	            event.setLine(1, "Buy " + main.currentofferamount); //add amount to this line
	            event.setLine(2, main.currentoffername); //add offername to this line
	            event.setLine(3, "for " + main.currentofferprice); //add price to the last line
	            //----------------------------------End of putting data----------------------------------------
	        }else {
	        	//------------------------------------Permissions not found-------------------------------------
	       		//------------------Just change sign to look inactive and tell that player has not got permissions-
	      		event.setLine(0,"CycleSign"); //change first line
	      		event.setLine(1,ChatColor.YELLOW + "INACTIVE"); //Tell that this sign is inactive (not active)
	      		event.setLine(2,ChatColor.DARK_RED + "Insufficient"); // tell that player has Insufficient permissions
	      		event.setLine(3,ChatColor.DARK_RED + "Permissions!"); //secound part of info that player has insufficient permissions
	      		//---------------------------------------End of changing Sign-----------------------------------
	        }
		}
	}

	/**
	 * Unregisters a tracked sign when its block is broken, so later offer reloads no longer touch
	 * that spot.
	 */
	@Override
    public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		// Type ids 63 and 68 are the standing and wall sign blocks; any other block skips the list
		// scan.
		if (block.getTypeId() == 63 || block.getTypeId() == 68) {
			// if sign detected
			for (int number = 0; number != main.signs.size(); number++) {
				// Each entry's String.valueOf form is compared with a key built from x, y, z and
				// the world name.
				String signname = String.valueOf(main.signs.get(number));
				if (signname.equals(block.getX() + ";" + block.getY() + ";"
						+ block.getZ() + ";" + block.getWorld().getName())) {
					// registered sign found, unregister it
					main.signs.remove(number);
					player.sendMessage(ChatColor.RED
							+ "[CycleSign] Sign unregistred!");
					// At most one entry is removed per break, even if the list holds duplicates.
					return;
				}
			}
		}

	}

	/**
	 * Rewrites lines 1 to 3 of every registered sign that still stands with the current offer;
	 * line 0, the header, is never touched.
	 */
	public static void reloadOffer() {
		// reloads all signs
		int number = 0;
		if (!main.signs.isEmpty()) {
			while (number < main.signs.size()) {
				// Each entry stores its world by name, so the world is looked up again on every
				// reload.
				String worldname = main.signs.get(number).world;
				World w = Bukkit.getWorld(worldname);
				Location loc = new Location(w, main.signs.get(number).x,
						main.signs.get(number).y, main.signs.get(number).z);
				// An entry whose world is not loaded, or whose block is no longer a sign, is
				// skipped; the block at every other stored location is cast to Sign.
				BlockState state = w == null ? null : w.getBlockAt(loc).getState();
				if (!(state instanceof Sign)) {
					number++;
					continue;
				}
				Sign thesign = (Sign) state;
				thesign.setLine(1, "Buy " + main.currentofferamount);
				thesign.setLine(2, main.currentoffername);
				thesign.setLine(3, "for " + main.currentofferprice);
				// The chunk holding the sign is refreshed so that clients get the new text.
				Chunk coord = w.getChunkAt(w.getBlockAt(loc));
				w.refreshChunk(coord.getX(), coord.getZ());
				// The index only moves forward, and nothing is removed inside this loop.
				number++;
			}
		}
	}
	
}
