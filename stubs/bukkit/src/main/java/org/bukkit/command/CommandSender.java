package org.bukkit.command;

import org.bukkit.permissions.Permissible;

/**
 * Stand-in for the Bukkit API's CommandSender.
 */
public interface CommandSender extends Permissible {

	void sendMessage(String message);
}
