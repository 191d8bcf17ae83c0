/*
 * Clears a group's parent by setting it to an empty string, both on the in-memory Group and under
 * the group's parent key in the permissions configuration, and then saves the file. An unknown id
 * only gets an error, and nothing is written.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import org.bukkit.command.CommandSender;

public class GroupParentRemove {

    public static void run(CommandSender sender, String groupId) {
        if (!GroupManager.groupExists(groupId)) {
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4" + ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
        } else {
            Group group = GroupManager.getGroupById(groupId);

            // The parent key is kept with an empty value rather than deleted, so the file shows ""
            // for a group without a parent.
            group.setParent("");
            // Stores the changed Group back under the same id, so later lookups through
            // GroupManager see the cleared parent.
            GroupManager.updateGroup(groupId, group);

            ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".parent", "");
            ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);

            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_parent_remove_successful"));
        }
    }

}
