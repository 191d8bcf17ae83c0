package org.bukkit.permissions;

/**
 * Stand-in for the Bukkit API's Permissible.
 */
public interface Permissible {

	boolean hasPermission(String name);
}
