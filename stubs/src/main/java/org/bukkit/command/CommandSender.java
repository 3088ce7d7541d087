// Stand-in for the Bukkit API (stubs/): who gives a command.
package org.bukkit.command;

public interface CommandSender {
}
