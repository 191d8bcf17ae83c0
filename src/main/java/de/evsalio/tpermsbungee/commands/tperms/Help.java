/*
 * Sends the command reference: a framed list of the /tperms-bungee subcommands. Each line is a
 * gray usage string followed by its description, read from the messages configuration by key.
 */
package de.evsalio.tpermsbungee.commands.tperms;

import de.evsalio.tperms.ConfigurationManagerBungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public class Help {
	
	public static void run(CommandSender sender) {
		// Only the header and footer start with the configured prefix, and their title text is
		// fixed rather than read from messages.
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a=== §5T-Perms Command List §a==="));
		// Each line uses gray for the usage, dark purple for the dash and green for the
		// description. Keys are command_description_ plus the subcommand path joined by
		// underscores, so "group parent set" uses command_description_group_parent_set.
		sender.sendMessage(new TextComponent("§7/tperms-bungee §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_help")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group list §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_list")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group add <groupId> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_add")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group remove <groupId> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_remove")));
		// Two-argument commands list the group id first and then the value, the same order as
		// GroupParentSet.run(sender, groupid, parent).
		sender.sendMessage(new TextComponent("§7/tperms-bungee group parent set <groupId> <parent> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_parent_set")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group parent get <groupId> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_parent_get")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group parent remove <groupId> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_parent_remove")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group prefix set <groupId> <prefix> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_prefix_set")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group prefix get <groupId> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_prefix_get")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group prefix remove <groupId> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_prefix_remove")));
		// Angle-bracketed words are placeholders the user replaces with real values.
		sender.sendMessage(new TextComponent("§7/tperms-bungee group permission add <groupId> <permission> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_permission_add")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee group permission remove <groupId> <permission> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_group_permission_remove")));
		sender.sendMessage(new TextComponent("§7/tperms-bungee player group set <playername> <groupId> §5- §a" + ConfigurationManagerBungee.messages.getString("command_description_player_group_set")));
		// The footer repeats the header exactly, so the list is framed on both sides.
		sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§a=== §5T-Perms Command List §a==="));
	}

}
