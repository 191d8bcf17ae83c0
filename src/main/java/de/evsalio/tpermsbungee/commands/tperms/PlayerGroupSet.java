/*
 * Handles the proxy command that assigns a player to a group. It rejects unknown group ids, then
 * hands the assignment to GroupManagerBungee, keyed by UUID for an online player and by lowercased
 * name otherwise. It then reconciles the user's entry in the proxy permissions configuration and
 * reports success to the sender. For an online player the stored entry ends up under the UUID key,
 * and an older name-keyed entry is moved over when one exists.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tperms.GroupManagerBungee;

import java.util.UUID;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PlayerGroupSet {
	public static void run(CommandSender sender, String playername, String groupId){
		// getPlayer only finds players connected to this proxy, so p is null for anyone offline,
		// and the name-based path below is taken.
		ProxiedPlayer p = BungeeCord.getInstance().getPlayer(playername);
		// This check runs before anything else, so an unknown id changes no state and writes
		// nothing to the file; the sender only gets the error message.
		if(!GroupManager.groupExists(groupId)){
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix
					+ "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		String name = "";
		UUID uuid = null;
		if(p != null){
			GroupManagerBungee.setUserGroup(p.getUniqueId(), GroupManager.getGroupById(groupId));
			name = p.getName().toLowerCase();
			uuid = p.getUniqueId();
		} else {
			// Offline players are keyed by lowercased name, the same form of key the join listener
			// later migrates to a UUID key.
			GroupManagerBungee.setUserGroup(playername.toLowerCase(), GroupManager.getGroupById(groupId));
			name = playername.toLowerCase();
		}
		if(uuid != null){
			if(ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + uuid.toString() + ".group") != null)
				groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + uuid.toString() + ".group");
			else if(ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group") != null){
				// A name-keyed entry left from before the UUID was known is copied to the UUID
				// key. The whole name subtree is then deleted and the file saved.
				groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group");
				ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid.toString() + ".group", groupId);
				ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + name, null);
				ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
			} else {
				// With no entry under either key, the configured default group is recorded under
				// the UUID and saved.
				groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.groups.default");
				ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid.toString() + ".group", groupId);
				ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
			}
		} else if(ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group") != null){
			groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group");
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + name + ".group", groupId);
			ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		} else {
			groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.groups.default");
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + name + ".group", groupId);
			ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		}
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix
				+ "§a" + ConfigurationManagerBungee.messages.getString("command_information_player_group_set_successful")));
	}
}
