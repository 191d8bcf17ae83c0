/*
 * Sets up each joining player's permissions: it injects the custom permissible, resolves the
 * stored group and personal permissions from the Spigot permissions configuration, registers the
 * user in GroupManager, then sets the player's scoreboard team and tab name for that group. Stored
 * users are looked up by UUID first, then by lowercase name, and a name entry is moved to the UUID
 * key on the spot; new players get the default group.
 */
package de.evsalio.tpermsspigot.listener;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tpermsspigot.TPermsSpigot;
import de.evsalio.tpermsspigot.utils.TPermissible;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scoreboard.Team;

public class JoinListener implements Listener {
	public JoinListener(TPermsSpigot tperms) {
		tperms.getServer().getPluginManager().registerEvents(this, tperms);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		TPermissible.injectPlayer(p, new TPermissible(p));
		String name = p.getName().toLowerCase();
		UUID uuid = p.getUniqueId();
		String groupId = "";
		ArrayList<String> permissions = new ArrayList<String>();
		// A UUID entry wins over any name entry; without a stored permissions list the empty list
		// stays, so addUser still receives a list.
		if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + uuid.toString())) {
			groupId = ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.users." + uuid.toString() + ".group");
			if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + uuid.toString() + ".permissions")) {
				permissions = (ArrayList<String>)ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.users." + uuid.toString() + ".permissions");
			}
		} else if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + name)) {
			groupId = ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.users." + name + ".group");
			if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + name + ".permissions")) {
				permissions = (ArrayList<String>)ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.users." + name + ".permissions");
			}
			// Migrates the name entry: group and permissions are copied under the UUID and the
			// name section is deleted, so later joins take the first branch.
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".group", groupId);
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".permissions", permissions);
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name, null);
			ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
		} else {
			// New players get the group id stored as a string at permissions.groups.default and an
			// empty permissions list, saved under their UUID.
			groupId = ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.groups.default");
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".group", groupId);
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".permissions", permissions);
			ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
		}
		GroupManager.addUser(p.getName(), p.getUniqueId(), GroupManager.getGroupById(groupId), permissions);
		Group group = GroupManager.getUserGroup(p.getUniqueId());
		// Tab place 0 leaves teams alone; otherwise the player leaves every team first and joins
		// the team named group plus the place, e.g. place 3 gives group3.
		if(group.getTabPlace() != 0) {
			for(Team team : TPermsSpigot.scoreboard.getTeams()) {
				if(team.hasEntry(p.getName())) {
					team.removeEntry(p.getName());
				}
			}
			TPermsSpigot.scoreboard.getTeam("group" + group.getTabPlace()).addEntry(p.getName());
		}
		p.setPlayerListName(group.getTabPrefix() + p.getName());
		if(ConfigurationManagerSpigot.configSpigotC.getBoolean("useCustomChat")) {
			e.setJoinMessage("§8» " + group.getTabPrefix() + p.getName());
		}
	}
}
