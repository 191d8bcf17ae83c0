/*
 * Handles the tperms-bungee command by checking the use permission and then dispatching on the
 * number of arguments, then on the words in them, to the static run method of a subcommand class.
 * Group ids and player-group ids are lowercased before they are passed on. Prefixes, permission
 * nodes and player names are passed as typed. An unmatched group or player form prints the
 * matching short usage line. Anything else ends at the shared fallback, which prints the
 * incorrect-usage message and the full help.
 */
package de.evsalio.tpermsbungee.commands;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tpermsbungee.commands.tperms.GroupAdd;
import de.evsalio.tpermsbungee.commands.tperms.GroupList;
import de.evsalio.tpermsbungee.commands.tperms.GroupParentGet;
import de.evsalio.tpermsbungee.commands.tperms.GroupParentRemove;
import de.evsalio.tpermsbungee.commands.tperms.GroupParentSet;
import de.evsalio.tpermsbungee.commands.tperms.GroupPermissionAdd;
import de.evsalio.tpermsbungee.commands.tperms.GroupPermissionRemove;
import de.evsalio.tpermsbungee.commands.tperms.GroupPrefixGet;
import de.evsalio.tpermsbungee.commands.tperms.GroupPrefixRemove;
import de.evsalio.tpermsbungee.commands.tperms.GroupPrefixSet;
import de.evsalio.tpermsbungee.commands.tperms.GroupRemove;
import de.evsalio.tpermsbungee.commands.tperms.Help;
import de.evsalio.tpermsbungee.commands.tperms.PlayerGroupSet;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class TPermsCommand extends Command
{
    public TPermsCommand(String cmd)
    {
        super(cmd);
    }

    @Override
    public void execute(CommandSender sender, String[] args)
    {
        // This check comes before everything else, so a sender without tperms.commands.use cannot
        // even see the help.
        if(!sender.hasPermission("tperms.commands.use"))
        {
            sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix+"§4" + ConfigurationManagerBungee.messages.getString("command_error_noperms")));
            return;
        }

        // With no arguments only the help is shown, with no error message.
        if(args.length == 0)
        {
            Help.run(sender);
            return;
        }

        else if(args.length == 2)
        {
            // Two arguments: only "group list" is valid; "group" with any other word gets the
            // group usage line.
            if(args[0].equalsIgnoreCase("group"))
            {
                if(args[1].equalsIgnoreCase("list"))
                {
                    GroupList.run(sender);
                    return;
                }

                showGroupHelp(sender);
                return;
            }
            // Two arguments whose first word is not "group" get the generic error plus the full
            // help.
            sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix+"§4" + ConfigurationManagerBungee.messages.getString("command_error_incorrect_usage")));
            Help.run(sender);
            return;
        }

        else if(args.length == 3)
        {
            // Three arguments: "group add" and "group remove". Another word after "group" falls
            // out of this block to the fallback at the end, not to showGroupHelp.
            if(args[0].equalsIgnoreCase("group"))
            {
                if(args[1].equalsIgnoreCase("add"))
                {
                    // Lowercasing makes "group add Admin" create the group "admin", so group ids
                    // stay case-insensitive.
                    GroupAdd.run(sender, args[2].toLowerCase());
                    return;
                }


                else if(args[1].equalsIgnoreCase("remove"))
                {
                    GroupRemove.run(sender, args[2].toLowerCase());
                    return;
                }
            }

            else
            {
                sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix+"§4" + ConfigurationManagerBungee.messages.getString("command_error_incorrect_usage")));
                Help.run(sender);
                return;
            }
        }

        else if(args.length == 4)
        {
            // Four arguments cover the prefix and parent get/remove forms; each takes a group id
            // as the fourth word.
            if(args[0].equalsIgnoreCase("group"))
            {
                if(args[1].equalsIgnoreCase("prefix"))
                {
                    if(args[2].equalsIgnoreCase("get"))
                    {
                        GroupPrefixGet.run(sender, args[3].toLowerCase());
                        return;
                    }

                    else if(args[2].equalsIgnoreCase("remove"))
                    {
                        GroupPrefixRemove.run(sender, args[3].toLowerCase());
                        return;
                    }
                }

                else if (args[1].equalsIgnoreCase("parent"))
                {
                    if(args[2].equalsIgnoreCase("get"))
                    {
                        GroupParentGet.run(sender, args[3].toLowerCase());
                        return;
                    }

                    else if(args[2].equalsIgnoreCase("remove"))
                    {
                        GroupParentRemove.run(sender, args[3].toLowerCase());
                        return;
                    }
                }

                // Reached for any other four-argument group form, such as "group prefix set admin"
                // with no prefix value.
                showGroupHelp(sender);
                return;
            }

            else
            {
                sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix+"§4" + ConfigurationManagerBungee.messages.getString("command_error_incorrect_usage")));
                Help.run(sender);
                return;
            }
        }

        else if(args.length == 5)
        {
            // Five arguments carry a value after the group id, or a player name and group id for
            // the player form.
            if(args[0].equalsIgnoreCase("group"))
            {
                if(args[1].equalsIgnoreCase("prefix"))
                {
                    if(args[2].equalsIgnoreCase("set"))
                    {
                        // Only the group id is lowercased. For "group prefix set Admin &c[Admin]",
                        // the call gets "admin" and "&c[Admin]" unchanged.
                        GroupPrefixSet.run(sender, args[3].toLowerCase(), args[4]);
                        return;
                    }
                }

                else if(args[1].equalsIgnoreCase("permission"))
                {
                    if(args[2].equalsIgnoreCase("add"))
                    {
                        // The permission node is passed exactly as typed, so its case is kept.
                        GroupPermissionAdd.run(sender, args[3].toLowerCase(), args[4]);
                        return;
                    }

                    else if(args[2].equalsIgnoreCase("remove"))
                    {
                        GroupPermissionRemove.run(sender, args[3].toLowerCase(), args[4]);
                        return;
                    }
                }

                else if(args[1].equalsIgnoreCase("parent"))
                {
                    if(args[2].equalsIgnoreCase("set"))
                    {
                        // Both the child and the parent group ids are lowercased, matching how the
                        // other subcommands store group ids.
                        GroupParentSet.run(sender, args[3].toLowerCase(), args[4].toLowerCase());
                        return;
                    }
                }

                showGroupHelp(sender);
                return;
            }

            else if(args[0].equalsIgnoreCase("player"))
            {
                if(args[1].equalsIgnoreCase("group"))
                {
                    if(args[2].equalsIgnoreCase("set"))
                    {
                        // The player name keeps its case and only the target group id is
                        // lowercased. "player group set Steve VIP" passes "Steve" and "vip".
                        PlayerGroupSet.run(sender, args[3], args[4].toLowerCase());
                        return;
                    }
                }

                showPlayerHelp(sender);
                return;
            }
        }

        // Shared fallback for one argument, six or more, a three-argument "group" form with an
        // unknown word, and five arguments whose first word is neither "group" nor "player".
        sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix+"§4" + ConfigurationManagerBungee.messages.getString("command_error_incorrect_usage")));
        Help.run(sender);
        return;
    }

    /**
     * Unlike the fallback, this prints only the error and the group usage line, without calling
     * Help.run.
     */
    public void showGroupHelp(CommandSender sender)
    {
        sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_incorrect_usage")));
        sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4"+ ConfigurationManagerBungee.messages.getString("command_error_usage") + "§7/tperms-bungee group <list/add/remove/prefix/parent/permission> <arguments/subcommands>"));
    }

    public void showPlayerHelp(CommandSender sender)
    {
        sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_incorrect_usage")));
        sender.sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§4" + ConfigurationManagerBungee.messages.getString("command_error_usage") + "§7/tperms-bungee player <group> <set> <playername> <groupId>"));
    }

}
