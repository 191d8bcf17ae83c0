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
            // The parent is shown exactly as stored. After GroupParentRemove this is an empty
            // string, so nothing follows the message.
            String parent = group.getParent();
            sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a" + ConfigurationManagerSpigot.messages.getString("command_information_group_parent_get_successful") + " §7" + parent);
        }
    }
}
