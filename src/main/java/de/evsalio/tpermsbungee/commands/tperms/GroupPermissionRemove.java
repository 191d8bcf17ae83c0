/*
 * Removes one permission node from a group. After checking that the group exists and holds the
 * node, it removes the node from the in-memory Group and stores the Group back. It then reads the
 * group's list from the configuration, drops the node, and writes and saves the list. Each failed
 * check sends an error and changes nothing.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupPermissionRemove {
	
	public static void run(CommandSender sender, String groupid, String permission) {
		if(!GroupManager.groupExists(groupid)) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		Group group = GroupManager.getGroupById(groupid);
		// This check uses the in-memory Group, not the file list.
		if(!group.hasPermission(permission)) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_has_permission")));
			return;
		}
		group.removePermission(permission);
		GroupManager.updateGroup(groupid, group);
		ArrayList<String> permissions = (ArrayList<String>) ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.groups." + groupid + ".permissions");
		// List.remove(Object) drops only the first equal entry, so a node listed twice keeps one
		// copy in the file.
		permissions.remove(permission);
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupid + ".permissions", permissions);
		ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_permission_remove_successful")));
	}
}
