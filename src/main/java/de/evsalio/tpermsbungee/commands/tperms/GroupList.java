/*
 * Lists the groups held in memory in GroupManager.groups, one line per map key between identical
 * title lines. Entries follow the map's own iteration order, and the configuration file is not
 * read.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import java.util.Map;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupList {
	
	public static void run(CommandSender sender) {
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a=== §5T-Perms " + ConfigurationManagerBungee.messages.getString("command_information_group_list_title") + " §a==="));
		// With no groups, only the two title lines are sent.
		for(Map.Entry<String, Group> entry : GroupManager.groups.entrySet()) {
			sender.sendMessage(new TextComponent("§a" + ConfigurationManagerBungee.messages.getString("command_information_group_list_line") + " §5" + entry.getKey()));
		}
		// The footer repeats the header, so the list is framed on both sides.
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a=== §5T-Perms " + ConfigurationManagerBungee.messages.getString("command_information_group_list_title") + " §a==="));
	}
	
}
