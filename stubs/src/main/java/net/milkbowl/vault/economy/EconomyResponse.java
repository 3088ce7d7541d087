// Stand-in for Vault's economy service (stubs/): the outcome of a transaction.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	private final boolean success;
	public final String errorMessage;

	public EconomyResponse(boolean success, String errorMessage) {
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public boolean transactionSuccess() {
		return success;
	}
}
