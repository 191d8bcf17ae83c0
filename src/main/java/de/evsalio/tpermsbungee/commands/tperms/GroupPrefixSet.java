/*
 * Sets a group's chat prefix, keeping the colour-translated form on the in-memory Group and the
 * raw input in the permissions file. It then saves and confirms; an unknown id gets only an error.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupPrefixSet {
	
	public static void run(CommandSender sender, String groupid, String prefix) {
		if(!GroupManager.groupExists(groupid)) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		Group group = GroupManager.getGroupById(groupid);
		// translateAlternateColorCodes replaces an '&' followed by a valid colour or format code
		// with the section sign, so '&aVIP' becomes '§aVIP'. An '&' followed by anything else
		// stays as it is.
		group.setChatPrefix(ChatColor.translateAlternateColorCodes('&', prefix));
		GroupManager.updateGroup(groupid, group);
		// The file gets the untranslated input, so it holds the text as typed, for example
		// '&aVIP'.
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupid + ".chatprefix", prefix);
		ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_prefix_set_successful")));
	}
}
