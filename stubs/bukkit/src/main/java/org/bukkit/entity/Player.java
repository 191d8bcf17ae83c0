package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player.
 */
public interface Player extends CommandSender, OfflinePlayer {

	String getName();

	void setPlayerListName(String name);
}
