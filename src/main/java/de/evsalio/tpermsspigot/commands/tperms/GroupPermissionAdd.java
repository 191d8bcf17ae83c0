package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

public class GroupPermissionAdd {
	public static void run(CommandSender sender, String groupId, String permission) {
		if (!GroupManager.groupExists(groupId)) {
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
					+ ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
		} else {
			Group group = GroupManager.getGroupById(groupId);
			// The duplicate check reads the saved file list, not the in-memory group. The match is
			// case-sensitive, so "a.b" and "A.B" count as different nodes.
			if (ConfigurationManagerSpigot.permissionsSpigotC
					.getStringList("permissions.groups." + groupId + ".permissions").contains(permission)) {
				sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
						+ ConfigurationManagerSpigot.messages.getString("command_error_group_already_has_permission"));
			} else {
				// The group is updated in memory first, then the same node is appended to the file
				// list and saved.
				group.addPermission(permission);
				GroupManager.updateGroup(groupId, group);

				ArrayList<String> permissions = new ArrayList<String>();
				// A group with no permissions key yet starts from an empty list.
				if (ConfigurationManagerSpigot.permissionsSpigotC
						.contains("permissions.groups." + groupId + ".permissions")) {
					permissions = (ArrayList<String>) ConfigurationManagerSpigot.permissionsSpigotC
							.getStringList("permissions.groups." + groupId + ".permissions");
				}
				permissions.add(permission);
				ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".permissions",
						permissions);
				ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC,
						ConfigurationManagerSpigot.permissionsF);

				sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a"
						+ ConfigurationManagerSpigot.messages.getString("command_information_group_permission_add_successful"));
			}
		}
	}
}
