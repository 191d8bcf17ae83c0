/*
 * Prints the plugin's command list to a sender: each line pairs a fixed usage string with a
 * description looked up by key in the messages configuration, so descriptions can be reworded
 * there while the usage syntax stays in code.
 */
package de.evsalio.tpermsspigot.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerSpigot;

import org.bukkit.command.CommandSender;

public class Help {
	public static void run(CommandSender sender) {
		// The same banner opens and closes the list; only these two lines carry the plugin prefix,
		// while the entries below use gray usage and green description text.
		sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a=== §5T-Perms Command List §a===");
		sender.sendMessage("§7/tperms §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_help"));
		sender.sendMessage("§7/tperms group list §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_list"));
		sender.sendMessage("§7/tperms group add <groupId> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_add"));
		sender.sendMessage("§7/tperms group remove <groupId> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_remove"));

		
		// The parent, prefix and permission subcommands each follow one pattern: a usage line and
		// a message key named command_description_group_ plus the subcommand path.
		sender.sendMessage("§7/tperms group parent set <groupId> <parent> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_parent_set"));
		sender.sendMessage("§7/tperms group parent get <groupId> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_parent_get"));
		sender.sendMessage("§7/tperms group parent remove <groupId> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_parent_remove"));
		
		sender.sendMessage("§7/tperms group prefix set <groupId> <prefix> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_prefix_set"));
		sender.sendMessage("§7/tperms group prefix get <groupId> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_prefix_get"));
		sender.sendMessage("§7/tperms group prefix remove <groupId> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_prefix_remove"));
		
		sender.sendMessage("§7/tperms group permission add <groupId> <permission> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_permission_add"));
		sender.sendMessage("§7/tperms group permission remove <groupId> <permission> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_group_permission_remove"));

		// Player commands come last; a new subcommand needs both a line here and a matching
		// description key in the messages file.
		sender.sendMessage("§7/tperms player group set <playername> <groupId> §5- §a" + ConfigurationManagerSpigot.messages.getString("command_description_player_group_set"));


		
		sender.sendMessage(ConfigurationManagerSpigot.prefix + "§a=== §5T-Perms Command List §a===");
	}
}
