/*
 * Reports a group's parent to the sender, or sends an error if the id is unknown; nothing is
 * changed or saved.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupParentGet {
	
	public static void run(CommandSender sender, String groupid) {
		if(!(GroupManager.groupExists(groupid))) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		// The existence check runs first, so getGroupById is only called for a known id.
		Group group = GroupManager.getGroupById(groupid);
		// After parent remove the stored parent is the empty string, which getParent reports as
		// "none".
		String parent = group.getParent();
		// The parent value follows the message after a space and a gray colour code.
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_parent_get_successful") + " §7" + parent));
	}
}
