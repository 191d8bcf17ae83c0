/*
 * Creates a group: registers it with GroupManager, writes an empty permission list under its
 * section in the permissions configuration, appends its id to the stored group list, and saves the
 * file. An id that already exists only produces an error, and nothing changes.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.GroupManager;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

public class GroupAdd {

    public static void run(CommandSender sender, String groupId) {
        if (GroupManager.groupExists(groupId)) {
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4" + ConfigurationManagerSpigot.messages.getString("command_error_group_already_exists"));
        } else {
            GroupManager.addGroup(groupId);
            // Writing an empty list creates the group's section in the file with a permissions key
            // that holds no nodes.
            ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".permissions", new ArrayList<String>());
            ArrayList<String> groups = new ArrayList<String>();
            // When no grouplist key exists yet, the fresh empty list is used instead, so the first
            // group added starts the list.
            if (ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.grouplist")) {
                groups = (ArrayList<String>) ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.grouplist");
            }
            groups.add(groupId);
            ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.grouplist", groups);
            ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_add_successful"));
        }
    }
}
