package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tperms.GroupManagerSpigot;
import de.evsalio.tpermsspigot.TPermsSpigot;
import de.evsalio.tpermsspigot.utils.TPermissible;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

/**
 * Handles "/tperms player group set <playername> <groupId>" for both online and offline players.
 */
public class PlayerGroupSet {
	public static void run(CommandSender sender, String playername, String groupId) {
		if(!GroupManager.groupExists(groupId)) {
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4" + ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
			return;
		} else {
			// Online players are stored by UUID; an offline name has no UUID here and is stored
			// under its lowercase name instead. The name must match exactly, so an offline player
			// whose name begins an online player's name is not taken for that player.
			Player p = Bukkit.getPlayerExact(playername);
			String name = "";
			UUID uuid = null; 
			if(p != null) {
				GroupManagerSpigot.setUserGroup(p.getUniqueId(), GroupManager.getGroupById(groupId));
				// Lowercased to match the name key that JoinListener looks up.
				name = p.getName().toLowerCase();
				uuid = p.getUniqueId();
				// A fresh permissible is injected so the new group's permissions apply at once,
				// without a rejoin.
				TPermissible.injectPlayer(p, new TPermissible(p));
			} else {
				GroupManagerSpigot.setUserGroup(playername.toLowerCase(), GroupManager.getGroupById(groupId));
				name = playername.toLowerCase();
			}
			if(uuid != null) {
				if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + uuid.toString())) {
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".group", groupId);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".permissions", GroupManager.getUser(uuid).getPermissions());
					ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
				} else if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + name)) {
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".group", groupId);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".permissions", GroupManager.getUser(uuid).getPermissions());
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name, null);
					ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
				} else {
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".group", groupId);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".permissions", GroupManager.getUser(uuid).getPermissions());
					ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
				}
			} else {
				// An offline player who has joined before has a UUID entry, which JoinListener reads
				// before any name entry, so the group is set there and the name entry dropped.
				// Otherwise both branches write the same keys; setting permissions to null removes
				// that key. The entry stays keyed by name until JoinListener moves it on the
				// player's next join.
				UUID offline = Bukkit.getOfflinePlayer(playername).getUniqueId();
				if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + offline.toString())) {
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + offline.toString() + ".group", groupId);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name, null);
					ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
				} else if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + name)) {
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name + ".group", groupId);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name + ".permissions", null);
					ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
				} else {
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name + ".group", groupId);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name + ".permissions", null);
					ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
				}
			}
			if(p != null) {
				Group group = GroupManager.getUserGroup(p.getUniqueId());
				// Tab place 0 means the group has no scoreboard team, and only the list name is
				// set.
				if(group.getTabPlace() != 0) {
					// The player is taken out of every team first, so they end up in exactly one
					// team.
					for(Team team : TPermsSpigot.scoreboard.getTeams()) {
						if(team.hasEntry(p.getName())) {
							team.removeEntry(p.getName());
						}
					}
					// Team names follow "group" plus the tab place, e.g. tab place 3 gives
					// "group3".
					TPermsSpigot.scoreboard.getTeam("group" + group.getTabPlace()).addEntry(p.getName());
				}
				p.setPlayerListName(group.getTabPrefix() + p.getName());
			}
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_player_group_set_successful"));
		}
	}
}
