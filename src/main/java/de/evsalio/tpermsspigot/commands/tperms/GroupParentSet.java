/*
 * Sets a group's parent in memory and in the permissions file, then saves. The parent is not
 * checked against existing groups. For example, "/tperms group parent set vip Admin" stores
 * "admin" even when no group with that id exists.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import org.bukkit.command.CommandSender;

public class GroupParentSet {

    public static void run(CommandSender sender, String groupId, String parent) {
        if (!GroupManager.groupExists(groupId)) {
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4" + ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
        } else {
            Group group = GroupManager.getGroupById(groupId);

            group.setParent(parent);
            GroupManager.updateGroup(groupId, group);

            // For group "vip" this writes the key permissions.groups.vip.parent. The file is saved
            // right after, so the change survives a reload.
            ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".parent", parent);
            ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);

            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_parent_set_successful"));
        }
    }

}
