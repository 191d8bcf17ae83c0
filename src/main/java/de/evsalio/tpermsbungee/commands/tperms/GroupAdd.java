/*
 * Handles the group add command: an id that already exists gets only an error message. Otherwise
 * the group is registered with GroupManager, its id is appended to the stored grouplist, and an
 * empty permissions list is written under its own section. The file is then saved and the sender
 * gets a confirmation.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class GroupAdd {

	public static void run(CommandSender sender, String groupid) {
		if (GroupManager.groupExists(groupid)) {
			sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_group_already_exists")));
			return;
		}
		// The in-memory group is registered before the configuration is touched, so GroupManager
		// already knows the id when the file is written.
		GroupManager.addGroup(groupid);
		ArrayList<String> groups = new ArrayList<String>();
		// If getStringList returns null, the fresh empty list is used instead, so the first group
		// added produces a grouplist with one entry.
		if(ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.grouplist") != null) {
			System.out.println("!= null");
			groups = (ArrayList<String>) ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.grouplist");
		}
		groups.add(groupid);
		// Writing an empty list gives the new group its own permissions.groups.<id> section in the
		// file from the start.
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupid + ".permissions", new ArrayList<String>());
		ConfigurationManagerBungee.permissionsBungeeC.set("permissions.grouplist", groups);
		ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		// Prints the grouplist as read back after the save to the console.
		System.out.println(ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.grouplist").toString());
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a" + ConfigurationManagerBungee.messages.getString("command_information_group_add_successful")));
	}
	
}
