/*
 * Sells the current offer to players who right-click a registered sign. A right-clicked block
 * first needs the buy permission, then must be a sign block (id 63 or 68) while an offer is
 * selected. Its coordinates and world name form a key that is compared with the string form of
 * each entry in the shared `main.signs` list. On a match the price is withdrawn through the Vault
 * economy in `main.econ`, and the offer's items are dropped for the player.
 */
package me.pridalix.cyclesigns;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.inventory.ItemStack;

public class PlayerLib extends PlayerListener {
	public static main plugin;
	public PlayerLib(main instance) {
        plugin = instance;
    }
	@Override
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		Action action = event.getAction();
		if (action == Action.RIGHT_CLICK_BLOCK) {
			// checks if block was clicked
			Block block = event.getClickedBlock();
			// This check runs for every right-clicked block, so a player without permission gets
			// the message even on blocks that are not signs.
			if (!player.hasPermission("<plugin name>.buy")) {
				player.sendMessage(ChatColor.YELLOW
						+ "[CycleSign] Insufficient Permissions!");
			} else {
				// With no offers the index is -1, and there is nothing to sell.
				if ((block.getTypeId() == 63 || block.getTypeId() == 68) && main.currentoffer != -1) {
					// if player clicked sign
					String w = block.getWorld().getName();
					int x = block.getX();
					int y = block.getY();
					int z = block.getZ();
					String s;

					// Same key format that `Blocker.onBlockBreak` uses to find registered signs.
					s = x + ";" + y + ";" + z + ";" + w;
					for (int i = 0; i < main.signs.size(); i++) {
						if (s.equals(String.valueOf(main.signs.get(i)))) {
							// CycleSign WAS clicked
							if (main.econ.has(player.getName(), main.currentofferprice)) {
								// sufficient money, get offer
								EconomyResponse r = main.econ.withdrawPlayer(
										player.getName(), main.currentofferprice);
								// The withdrawal can fail even after `has` passed, so items are
								// dropped only on success.
								if (r.transactionSuccess()) {
									World world = player.getWorld();
									// Item id and meta come from the `offers` entry at
									// `currentoffer`, while the amount comes from the cached
									// `currentofferamount`.
									ItemStack selloffer = new ItemStack(main.offers
											.get(main.currentoffer).idnum,
											main.currentofferamount,
											main.offers
													.get(main.currentoffer).idmeta);
									// Items are dropped at the player's feet, not added to the
									// inventory.
									world.dropItem(player.getLocation(), selloffer);
									player.sendMessage(ChatColor.GREEN
											+ "[CycleSign] You bought "
											+ main.currentofferamount + " "
											+ main.currentoffername + " for "
											+ main.currentofferprice);
									return;
								} // success
								else {
									player.sendMessage(String.format(
											ChatColor.YELLOW
													+ "[CycleSign] An error occured: %s",
											r.errorMessage));
									return;
								} // error
							}

							else {
								player.sendMessage(ChatColor.YELLOW
										+ "[CycleSign] Not enough money!");
								return;
							}
						} // found a sign
					} // end of sign searching loop
				} // CycleSign WAS NOT clicked

			}
		}
	}
}
