// Stand-in for the Bukkit API (stubs/): an event, fired to the listeners registered for its type.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		BLOCK_BREAK, SIGN_CHANGE, PLAYER_INTERACT
	}

	public enum Priority {
		Normal
	}

	private final Type type;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	/** Hands this event to the listener's method for its type. */
	public abstract void callOn(Listener listener);
}
