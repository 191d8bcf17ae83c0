/*
 * Adds a permission node to an existing group. The duplicate check reads the group's list from the
 * permissions configuration, not from the in-memory Group, so a node counts as present only if
 * that configuration already lists it.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import org.bukkit.command.CommandSender;

public class GroupPermissionAdd {
	public static void run(CommandSender sender, String groupId, String permission) {
		if (!GroupManager.groupExists(groupId)) {
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
					+ ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
		} else {
			Group group = GroupManager.getGroupById(groupId);
			// For group "vip" this reads permissions.groups.vip.permissions. The contains check is
			// case-sensitive, so "Foo.bar" and "foo.bar" count as different nodes.
			if (ConfigurationManagerSpigot.permissionsSpigotC
					.getStringList("permissions.groups." + groupId + ".permissions").contains(permission)) {
				sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
						+ ConfigurationManagerSpigot.messages.getString("command_error_group_already_has_permission"));
			} else {
				// addPermission appends the node in memory and writes the group's list to the file.
				group.addPermission(permission);
				// Stores the changed Group back in GroupManager under the same id.
				GroupManager.updateGroup(groupId, group);

				sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a"
						+ ConfigurationManagerSpigot.messages.getString("command_information_group_permission_add_successful"));
			}
		}
	}
}
