package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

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
		// addPermission appends the node at the end in memory and writes the group's list to the
		// file, so the file lists permissions in the order they were added.
		group.addPermission(permission);
		GroupManager.updateGroup(groupid, group);
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_permission_add_successful")));
	}
}
