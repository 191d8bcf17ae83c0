/*
 * Clears a group's chat prefix by storing an empty string on the in-memory Group and under the
 * group's chatprefix key in the permissions configuration, then saves the file. An unknown id only
 * gets an error.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import org.bukkit.command.CommandSender;

public class GroupPrefixRemove {

    public static void run(CommandSender sender, String groupId) {
        if (!GroupManager.groupExists(groupId)) {
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4" + ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
        } else {
            Group group = GroupManager.getGroupById(groupId);

            // The empty string stands for "no prefix". GroupPrefixGet then shows nothing after the
            // group id.
            group.setChatPrefix("");
            GroupManager.updateGroup(groupId, group);

            ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".chatprefix", "");
            ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);

            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_prefix_remove_successful"));
        }
    }
}
