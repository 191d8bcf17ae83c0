/*
 * Shows a group's chat prefix as "<message> <groupid>: <prefix>", or sends an error if the id is
 * unknown.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupPrefixGet {
	
	public static void run(CommandSender sender, String groupid) {
		if(!(GroupManager.groupExists(groupid))) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		Group group = GroupManager.getGroupById(groupid);
		// The in-memory prefix is the colour-translated form stored by GroupPrefixSet, so its
		// codes render in this message; after a prefix remove it is empty and the line ends at the
		// colon.
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_prefix_get_successful") + " " + groupid + ": " +  group.getChatPrefix()));
	}
}
