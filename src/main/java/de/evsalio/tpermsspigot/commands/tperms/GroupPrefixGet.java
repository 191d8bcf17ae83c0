/*
 * Shows an existing group's chat prefix with '&' color codes translated into section-sign codes,
 * so they render in chat. For example, a stored "&cAdmin" displays as red "Admin". An unknown id
 * only gets an error.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class GroupPrefixGet {

    public static void run(CommandSender sender, String groupId) {
        if (!GroupManager.groupExists(groupId)) {
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4" + ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
        } else {
            Group group = GroupManager.getGroupById(groupId);
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_prefix_get_successful") + " " + groupId + ": " + ChatColor.translateAlternateColorCodes('&', group.getChatPrefix()));
        }
    }
}
