/*
 * Replaces the quit message with a marker, the group's tab prefix and the player's name when
 * useCustomChat is set, matching the join message; otherwise the server's default quit message is
 * left unchanged.
 */
package de.evsalio.tpermsspigot.listener;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tpermsspigot.TPermsSpigot;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {
	public QuitListener(TPermsSpigot tperms) {
		tperms.getServer().getPluginManager().registerEvents(this, tperms);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		if(!ConfigurationManagerSpigot.configSpigotC.getBoolean("useCustomChat")) {
			return;
		} else {
			Player p = e.getPlayer();
			Group group = GroupManager.getUserGroup(p.getUniqueId());
			e.setQuitMessage("§8« " + group.getTabPrefix() + p.getName());
		}
	}
}
