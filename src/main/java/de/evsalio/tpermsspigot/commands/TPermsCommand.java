/*
 * Routes the /tperms command to the static run method of one subcommand class, choosing first by
 * argument count and then by case-insensitive matching of the leading keywords. A sender without
 * the use permission only gets the no-permission message. Group ids and parent ids are lowercased
 * before dispatch, while player names, prefixes and permission nodes pass on as typed. Every path
 * returns true, so Bukkit never prints its own usage text and all usage feedback comes from the
 * messages sent here.
 */
package de.evsalio.tpermsspigot.commands;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tpermsspigot.commands.tperms.GroupAdd;
import de.evsalio.tpermsspigot.commands.tperms.GroupList;
import de.evsalio.tpermsspigot.commands.tperms.GroupParentGet;
import de.evsalio.tpermsspigot.commands.tperms.GroupParentRemove;
import de.evsalio.tpermsspigot.commands.tperms.GroupParentSet;
import de.evsalio.tpermsspigot.commands.tperms.GroupPermissionAdd;
import de.evsalio.tpermsspigot.commands.tperms.GroupPermissionRemove;
import de.evsalio.tpermsspigot.commands.tperms.GroupPrefixGet;
import de.evsalio.tpermsspigot.commands.tperms.GroupPrefixRemove;
import de.evsalio.tpermsspigot.commands.tperms.GroupPrefixSet;
import de.evsalio.tpermsspigot.commands.tperms.GroupRemove;
import de.evsalio.tpermsspigot.commands.tperms.Help;
import de.evsalio.tpermsspigot.commands.tperms.PlayerGroupSet;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TPermsCommand implements CommandExecutor {

	/**
	 * Input that matches no pattern inside its length branch drops through to the shared
	 * incorrect-usage message and general help at the end. For example, "group rename vip" has
	 * three arguments but is neither add nor remove, so it reaches that fallback.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// check sender permission

		if (!sender.hasPermission("tperms.commands.use")) {
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
					+ ConfigurationManagerSpigot.messages.getString("command_error_noperms"));
			return true;
		} else {
			// Running the command with no arguments shows the general help rather than an error.
			if (args.length == 0) {
				Help.run(sender);
				return true;
			} else if (args.length == 2) {
				// With two arguments only "group list" is valid. "group" followed by any other
				// word gets the group usage line, and any other first word gets the general help.
				if (args[0].equalsIgnoreCase("group")) {
					if (args[1].equalsIgnoreCase("list")) {
						GroupList.run(sender);
						return true;
					} else {
						showGroupHelp(sender);
						return true;
					}
				} else {
					sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
							+ ConfigurationManagerSpigot.messages.getString("command_error_incorrect_usage"));
					Help.run(sender);
					return true;
				}
			} else if (args.length == 3) {
				if (!args[0].equalsIgnoreCase("group")) {
					sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
							+ ConfigurationManagerSpigot.messages.getString("command_error_incorrect_usage"));
					Help.run(sender);
					return true;
				} else {
					// Keywords match regardless of case and the id is lowercased, so "/tperms
					// group Add VIP" calls GroupAdd with "vip".
					if (args[1].equalsIgnoreCase("add")) {
						GroupAdd.run(sender, args[2].toLowerCase());
						return true;
					} else if (args[1].equalsIgnoreCase("remove")) {
						GroupRemove.run(sender, args[2].toLowerCase());
						return true;
					}
				}
			} else if (args.length == 4) {
				// Four arguments cover the prefix and parent get/remove forms. Any other group
				// form gets the group usage line instead of the general help.
				if (args[0].equalsIgnoreCase("group")) {
					if (args[1].equalsIgnoreCase("prefix")) {
						if (args[2].equalsIgnoreCase("get")) {
							GroupPrefixGet.run(sender, args[3].toLowerCase());
							return true;
						} else if (args[2].equalsIgnoreCase("remove")) {
							GroupPrefixRemove.run(sender, args[3].toLowerCase());
							return true;
						}
					} else if (args[1].equalsIgnoreCase("parent")) {
						if (args[2].equalsIgnoreCase("get")) {
							GroupParentGet.run(sender, args[3].toLowerCase());
							return true;
						} else if (args[2].equalsIgnoreCase("remove")) {
							GroupParentRemove.run(sender, args[3].toLowerCase());
							return true;
						}
					}
					showGroupHelp(sender);
					return true;
				} else {
					sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
							+ ConfigurationManagerSpigot.messages.getString("command_error_incorrect_usage"));
					Help.run(sender);
					return true;
				}
			} else if (args.length == 5) {
				// Five arguments cover group prefix set, permission add/remove and parent set,
				// plus player group set. The prefix and the permission node keep their case; group
				// ids and the parent are lowercased.
				if (args[0].equalsIgnoreCase("group")) {
					if (args[1].equalsIgnoreCase("prefix")) {
						if (args[2].equalsIgnoreCase("set")) {
							GroupPrefixSet.run(sender, args[3].toLowerCase(), args[4]);
							return true;
						}
					} else if (args[1].equalsIgnoreCase("permission")) {
						if (args[2].equalsIgnoreCase("add")) {
							GroupPermissionAdd.run(sender, args[3].toLowerCase(), args[4]);
							return true;
						} else if (args[2].equalsIgnoreCase("remove")) {
							GroupPermissionRemove.run(sender, args[3].toLowerCase(), args[4]);
							return true;
						}
					} else if (args[1].equalsIgnoreCase("parent")) {
						if (args[2].equalsIgnoreCase("set")) {
							GroupParentSet.run(sender, args[3].toLowerCase(), args[4].toLowerCase());
							return true;
						}
					}
					showGroupHelp(sender);
					return true;
				} else if (args[0].equalsIgnoreCase("player")) {
					if (args[1].equalsIgnoreCase("group")) {
						if (args[2].equalsIgnoreCase("set")) {
							// The player name in args[3] is passed exactly as typed, and only the
							// target group id is lowercased.
							PlayerGroupSet.run(sender, args[3], args[4].toLowerCase());
							return true;
						}
					}
					showPlayerHelp(sender);
					return true;
				}
			}
			// Reached for one argument, for more than five, for a three-argument group command
			// other than add or remove, and for a five-argument command whose first word is
			// neither group nor player.
			sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
					+ ConfigurationManagerSpigot.messages.getString("command_error_incorrect_usage"));
			Help.run(sender);
			return true;
		}
	}

	/**
	 * Sends two lines: the incorrect-usage message, then the syntax of the group subcommands in
	 * gray.
	 */
	public void showGroupHelp(CommandSender sender) {
		sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
				+ ConfigurationManagerSpigot.messages.getString("command_error_incorrect_usage"));
		sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
				+ ConfigurationManagerSpigot.messages.getString("command_error_usage")
				+ "§7/tperms group <list/add/remove/prefix/parent/permission> <arguments/subcommands>");
	}

	/**
	 * Sends the same incorrect-usage line followed by the syntax of the player group set command.
	 */
	public void showPlayerHelp(CommandSender sender) {
		sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
				+ ConfigurationManagerSpigot.messages.getString("command_error_incorrect_usage"));
		sender.sendMessage(ConfigurationManagerSpigot.prefix + "§4"
				+ ConfigurationManagerSpigot.messages.getString("command_error_usage")
				+ "§7/tperms player <group> <set> <playername> <groupId>");
	}

}
