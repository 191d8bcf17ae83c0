/*
 * Resolves a player's group and personal permissions from the proxy permissions configuration each
 * time the proxy reports a server connection, then registers both with GroupManager. The lookup
 * tries the UUID key first, then the lowercased name key, and otherwise falls back to the default
 * group. The last two cases write the result back under the UUID and save the file, so later
 * connections take the first branch.
 */
package de.evsalio.tpermsbungee.listener;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;
import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class JoinListener implements Listener{
	@EventHandler
	public void onJoin(ServerConnectedEvent e){
		ProxiedPlayer p = e.getPlayer();
		String name = p.getName().toLowerCase();
		UUID uuid = p.getUniqueId();
		String groupId = "";
		ArrayList<String> permissions = new ArrayList<>();
		// A null or empty group string counts as no entry. For example, a group of "" under the
		// UUID falls through to the name lookup.
		if(ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + uuid + ".group") != null && !ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + uuid + ".group").equals("")){
			System.out.println("Group for uuid");
			groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + uuid + ".group");
			System.out.println("Group: " + groupId);
			if(ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.users." + uuid + ".permissions") != null)
				permissions = (ArrayList<String>) ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.users." + uuid + ".permissions");
		} else if(ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group") != null && !ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group").equals("")){
			System.out.println("Group for name");
			groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group");
			System.out.println("Group: " + groupId);
			if(ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.users." + name + ".permissions") != null && !ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group").equals(""))
				permissions = (ArrayList<String>) ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.users." + name + ".permissions");
			// Migrates the name entry: its group and permissions are rewritten under the UUID key,
			// and the name subtree is deleted before saving.
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid + ".group", groupId);
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid + ".permissions", permissions);
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + name, null);
			ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		} else {
			System.out.println("No group");
			groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.groups.default");
			System.out.println("Group: " + groupId);
			// A player with no entry gets the default group and an empty permission list. Both are
			// stored under the UUID so the next connection finds them.
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid + ".group", groupId);
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid + ".permissions", permissions);
			ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		}
		// Reached from all three branches. GroupManager receives the name in its original case,
		// while the config keys use the lowercased form.
		GroupManager.addUser(p.getName(), p.getUniqueId(), GroupManager.getGroupById(groupId), permissions);
	}
}
