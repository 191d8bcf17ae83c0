/*
 * Sets a group's parent to the given string in memory and in the file, then saves and confirms. An
 * unknown group id gets an error and nothing changes.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupParentSet {
	
	public static void run(CommandSender sender, String groupid, String parent) {
		if(!GroupManager.groupExists(groupid)) {
			sender.sendMessage(new TextComponent(
					ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		Group group = GroupManager.getGroupById(groupid);
		// The parent value is taken verbatim, with no lookup in GroupManager.
		group.setParent(parent);
		GroupManager.updateGroup(groupid, group);
		// Memory and file receive the same raw string, so GroupParentGet afterwards shows exactly
		// what was typed.
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupid + ".parent", parent);
		ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC,
				ConfigurationManagerBungee.permissionsF);
		// The confirmation is sent only after the save call returns.
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a"
				+ ConfigurationManagerBungee.messages.getString("command_information_group_parent_set_successful")));
	}
}
