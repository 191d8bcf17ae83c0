/*
 * Clears a group's parent by setting it to the empty string, both on the in-memory Group and under
 * permissions.groups.<id>.parent in the file. It then saves and confirms; an unknown id gets an
 * error and no change.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupParentRemove {
	
	public static void run(CommandSender sender, String groupid) {
		if(!GroupManager.groupExists(groupid)) {
			sender.sendMessage(new TextComponent(
					ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		Group group = GroupManager.getGroupById(groupid);
		group.setParent("");
		// updateGroup stores the modified Group back in GroupManager, keeping memory in step with
		// the file write below.
		GroupManager.updateGroup(groupid, group);
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupid + ".parent", "");
		// The set call only changes the loaded configuration; saveConfiguration is what writes it
		// to permissionsF.
		ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC,
				ConfigurationManagerBungee.permissionsF);
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a"
				+ ConfigurationManagerBungee.messages.getString("command_information_group_parent_remove_successful")));
	}
}
