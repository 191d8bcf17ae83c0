/*
 * Removes a node from an existing group, both on the in-memory Group and from the group's list in
 * the permissions file, then saves. Unlike adding, the presence check here uses the in-memory
 * Group through hasPermission. A node that group does not hold gets an error.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

public class GroupPermissionRemove {

	public static void run(CommandSender sender, String groupId, String permission) {
		if (!GroupManager.groupExists(groupId)) {
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
					+ ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
		} else {
			Group group = GroupManager.getGroupById(groupId);
			if (!group.hasPermission(permission)) {
				sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
						+ ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_has_permission"));
			} else {
				group.removePermission(permission);
				GroupManager.updateGroup(groupId, group);

				// Reads the group's current list from the configuration, drops the node, and
				// writes the list back. List.remove(Object) drops only the first match, so a node
				// listed twice leaves one copy.
				ArrayList<String> permissions = (ArrayList<String>) ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.groups." + groupId + ".permissions");
				permissions.remove(permission);
				ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".permissions", permissions);
				// Without this save the removal would exist only in the loaded configuration and
				// would not reach the file.
				ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);

				sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a"
						+ ConfigurationManagerSpigot.messages.getString("command_information_group_permission_remove_successful"));
			}
		}
	}
}
