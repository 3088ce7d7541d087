// Stand-in for the Bukkit API (stubs/): a player wrote a sign; the event's lines are what the sign gets.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * This event cannot be cancelled, unlike Bukkit's.
 */
public class SignChangeEvent extends Event {
	private final Block block;
	private final Player player;
	private final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		super(Type.SIGN_CHANGE);
		this.block = block;
		this.player = player;
		this.lines = lines;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlock() {
		return block;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public void callOn(Listener listener) {
		((BlockListener) listener).onSignChange(this);
	}
}
