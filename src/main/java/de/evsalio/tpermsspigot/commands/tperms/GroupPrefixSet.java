/*
 * Stores a group's chat prefix exactly as typed, in memory and under the chatprefix key in the
 * file, then saves. TPermsCommand passes only args[4], so a prefix containing spaces makes more
 * than five arguments and is never routed here. Its '&' codes stay raw in storage, and
 * GroupPrefixGet translates them when displaying.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import org.bukkit.command.CommandSender;

public class GroupPrefixSet {
	public static void run(CommandSender sender, String groupId, String prefix) {
		if (!GroupManager.groupExists(groupId)) {
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
					+ ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
		} else {
			Group group = GroupManager.getGroupById(groupId);

			group.setChatPrefix(prefix);
			// Puts the changed Group back in GroupManager before the file is written, so memory
			// and file hold the same prefix.
			GroupManager.updateGroup(groupId, group);

			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".chatprefix", prefix);
			ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC,
					ConfigurationManagerSpigot.permissionsF);

			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a"
					+ ConfigurationManagerSpigot.messages.getString("command_information_group_prefix_set_successful"));
		}
	}
}
