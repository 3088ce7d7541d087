// Stand-in for Vault's economy service (stubs/): balances by player name, in memory, 0 at first.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Economy {
	private final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();

	/**
	 * Vault's Economy has no such method; the console's money line uses it.
	 */
	public void setBalance(String player, double amount) {
		balances.put(player, amount);
	}

	public boolean has(String player, double amount) {
		return balances.getOrDefault(player, 0.0) >= amount;
	}

	public EconomyResponse withdrawPlayer(String player, double amount) {
		if (amount < 0) {
			return new EconomyResponse(false, "Cannot withdraw a negative amount");
		}
		if (!has(player, amount)) {
			return new EconomyResponse(false, "Insufficient funds");
		}
		balances.put(player, balances.getOrDefault(player, 0.0) - amount);
		return new EconomyResponse(true, null);
	}
}
