// Stand-in for the Bukkit API (stubs/): an amount of one item, by id and meta.
package org.bukkit.inventory;

public class ItemStack {
	private final int type, amount;
	private final short data;

	public ItemStack(int type, int amount, short data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	/**
	 * Gives "amount of type:data", unlike Bukkit's ItemStack{...} form.
	 */
	@Override
	public String toString() {
		return amount + " of " + type + ":" + data;
	}
}
