/*
 * Reports the parent of an existing group, taken from the in-memory Group that GroupManager holds.
 * An unknown id only gets an error message. TPermsCommand lowercases the id before it arrives
 * here.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import org.bukkit.command.CommandSender;

public class GroupParentGet {

    public static void run(CommandSender sender, String groupId) {
        if (!GroupManager.groupExists(groupId)) {
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4" + ConfigurationManagerSpigot.messages.getString("command_error_group_doesnt_exists"));
        } else {
            Group group = GroupManager.getGroupById(groupId);
            // After GroupParentRemove the stored parent is an empty string, which getParent
            // reports as "none".
            String parent = group.getParent();
            // The parent value is appended in gray after the success text, with no translation of
            // color codes.
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_parent_get_successful") + " §7" + parent);
        }
    }
}
