/*
 * Clears a group's chat prefix to the empty string in memory and in the file, then saves and
 * confirms. An unknown id gets only an error.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupPrefixRemove {
	
	public static void run(CommandSender sender, String groupid) {
		if(!GroupManager.groupExists(groupid)) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		Group group = GroupManager.getGroupById(groupid);
		// An empty string is stored rather than the key being deleted, so the chatprefix entry
		// stays present in the group's section.
		group.setChatPrefix("");
		GroupManager.updateGroup(groupid, group);
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupid + ".chatprefix", "");
		// saveConfiguration writes the whole permissions configuration to permissionsF, not just
		// this group's entry.
		ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_prefix_remove_successful")));
	}
}
