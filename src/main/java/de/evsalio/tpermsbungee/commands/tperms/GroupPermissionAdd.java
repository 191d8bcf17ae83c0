package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Handles group permission add for a permission string taken as given.
 */
public class GroupPermissionAdd {
	
	public static void run(CommandSender sender, String groupid, String permission) {
		if(!GroupManager.groupExists(groupid)) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		Group group = GroupManager.getGroupById(groupid);
		// The duplicate check reads the file's list, not the Group object, so the file decides
		// whether the permission is already present.
		if(ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.groups." + groupid + ".permissions").contains(permission)) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_already_has_permission")));
			return;
		}
		// Memory is updated first. The file list then gets the same entry and is saved.
		group.addPermission(permission);
		GroupManager.updateGroup(groupid, group);
		ArrayList<String> permissions = new ArrayList<String>();
		if(ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.groups." + groupid + ".permissions") != null) {
			permissions = (ArrayList<String>) ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.groups." + groupid + ".permissions");
		}
		// Appends at the end, so the file lists permissions in the order they were added.
		permissions.add(permission);
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupid + ".permissions", permissions);
		ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_permission_add_successful")));
	}
}
