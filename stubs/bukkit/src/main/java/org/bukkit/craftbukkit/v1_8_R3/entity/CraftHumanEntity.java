package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissibleBase;

/**
 * Stand-in for the server's player entity. As in the server class of this name, the field perm
 * holds the PermissibleBase that answers hasPermission, so a plugin may swap it. Every message to
 * the player is printed with "[name]" before it.
 */
public class CraftHumanEntity implements Player {

	private final String name;
	private final UUID uniqueId;
	private String playerListName;
	protected PermissibleBase perm = new PermissibleBase(this);

	public CraftHumanEntity(String name, UUID uniqueId) {
		this.name = name;
		this.uniqueId = uniqueId;
		this.playerListName = name;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void setPlayerListName(String name) {
		this.playerListName = name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String name) {
		return perm.hasPermission(name);
	}
}
