/*
 * Prints every group id held in GroupManager's in-memory map between two identical title lines. It
 * reads only memory, not the file, and the order follows the map's iteration order.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import java.util.Map;

import org.bukkit.command.CommandSender;

public class GroupList {

    public static void run(CommandSender sender) {
        sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a=== §5T-Perms " + ConfigurationManagerSpigot.messages.getString("command_information_group_list_title") + " §a===");
        // Prints one line per map key. With no groups, only the two title lines appear.
        for (Map.Entry<String, Group> entry : GroupManager.groups.entrySet()) {
            sender.sendMessage("§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_list_line") + " §5" + entry.getKey());
        }
        sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a=== §5T-Perms " + ConfigurationManagerSpigot.messages.getString("command_information_group_list_title") + " §a===");
    }
}
