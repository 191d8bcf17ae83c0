package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Bukkit API's OfflinePlayer: a player known by name, whether online or not.
 */
public interface OfflinePlayer {

	UUID getUniqueId();
}
