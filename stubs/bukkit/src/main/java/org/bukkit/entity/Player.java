package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player.
 */
public interface Player extends CommandSender {

	String getName();

	UUID getUniqueId();

	void setPlayerListName(String name);
}
