/*
 * Deletes a permission group on command: after checking that the id exists, it drops the group
 * from GroupManager, removes its section and its grouplist entry from the Spigot permissions
 * configuration, saves that file and reports success or the missing-group error to the sender.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

public class GroupRemove {
	public static void run(CommandSender sender, String groupId) {
		if(!GroupManager.groupExists(groupId)) {
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4" + ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
			return;
		} else {
			GroupManager.removeGroup(groupId);
			ArrayList<String> groups = (ArrayList<String>)ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.grouplist");
			groups.remove(groupId);
			// Setting a path to null removes the whole section, here the group's stored settings.
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId, null);
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.grouplist", groups);
			ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_remove_successful"));
		}
	}
}
