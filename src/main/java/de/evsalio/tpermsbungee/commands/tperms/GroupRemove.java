/*
 * Deletes a group: it removes the group from GroupManager, drops its id from the stored grouplist
 * and deletes its whole permissions.groups.<id> section, then saves and confirms. An unknown id
 * gets only an error.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupRemove {
	
	public static void run(CommandSender sender, String groupid) {
		if (!GroupManager.groupExists(groupid)) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_doesnt_exists")));
			return;
		}
		GroupManager.removeGroup(groupid);
		ArrayList<String> groups = (ArrayList<String>) ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.grouplist");
		// remove(Object) takes out the first matching id; if the id is absent, the list is left
		// unchanged.
		groups.remove(groupid);
		
		// Setting the key to null removes the section, including the permissions, parent and
		// chatprefix entries the other commands write there.
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupid, null);
		
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.grouplist", groups);
		ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_remove_successful")));
	}

}
