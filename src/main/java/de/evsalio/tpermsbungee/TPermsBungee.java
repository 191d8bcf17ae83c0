/*
 * On proxy startup, loads the configuration and language, registers the command and listeners, and
 * then rebuilds permission state for every player already online. Each player's group and extra
 * permissions are looked up under their UUID key, then under a lowercase-name key, and otherwise
 * set to the default group. A name-keyed entry is moved to the UUID key and the file is saved.
 * Players with no entry get one written under their UUID. Each resolved player is then registered
 * with GroupManager.
 */
package de.evsalio.tpermsbungee;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tpermsbungee.commands.TPermsCommand;
import de.evsalio.tpermsbungee.listener.JoinListener;
import de.evsalio.tpermsbungee.listener.PermissionCheckListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;

public class TPermsBungee extends Plugin
{
    @Override
    public void onEnable()
    {
        BungeeCord.getInstance().getConsole().sendMessage(new TextComponent(ConfigurationManagerBungee.prefix+"§aPlugin enabled."));
        try
        {
            ConfigurationManagerBungee.setupConfigs(this);
        }
        catch (IOException io)
        {
            // The IOException is only printed, so startup continues with language setup,
            // registration and the player loop even if the configs failed to set up.
            io.printStackTrace();
        }

        ConfigurationManagerBungee.setupLanguage();

        registerCommands();
        registerListener();

        // Handles players who are already connected when the plugin enables, so they get a group
        // without having to rejoin.
        if(!BungeeCord.getInstance().getPlayers().isEmpty())
        {
            for(ProxiedPlayer p : BungeeCord.getInstance().getPlayers())
            {
                // The lowercased name is used only to find legacy entries; GroupManager.addUser
                // still gets the name in its original case.
                String name = p.getName().toLowerCase();
                UUID uuid = p.getUniqueId();
                String groupId = "";
                ArrayList<String> permissions = new ArrayList<>();
                // The UUID entry wins when its group is non-null and non-empty. Its permissions
                // list is used only if one exists, and nothing is saved in this branch.
                if(ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + uuid.toString() + ".group") != null && !ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + uuid.toString() + ".group").equals(""))
                {
                    groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + uuid.toString() + ".group");
                    if(ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.users." + uuid.toString() + ".permissions") != null)
                    {
                        permissions = (ArrayList<String>) ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.users." + uuid.toString() + ".permissions");
                    }
                }

                else if(ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group") != null && !ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group").equals(""))
                {
                    // Moves a legacy name entry to the UUID key. For player "Steve",
                    // permissions.users.steve is copied to permissions.users.<uuid> and then
                    // removed, and the file is saved, so the next enable takes the UUID branch.
                    groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.users." + name + ".group");
                    if(ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.users." + name + ".permissions") != null)
                    {
                        permissions = (ArrayList<String>) ConfigurationManagerBungee.permissionsBungeeC.getStringList("permissions.users." + name + ".permissions");
                    }
                    ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid.toString() + ".group", groupId);
                    ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid.toString() + ".permissions", permissions);
                    ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + name, null);
                    ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
                }

                else
                {
                    // A player with no usable entry gets the group id stored at
                    // permissions.groups.default and an empty permission list. This is persisted
                    // under the UUID.
                    groupId = ConfigurationManagerBungee.permissionsBungeeC.getString("permissions.groups.default");
                    ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid.toString() + ".group", groupId);
                    ConfigurationManagerBungee.permissionsBungeeC.set("permissions.users." + uuid.toString() + ".permissions", permissions);
                    ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
                }

                // Runs for every online player whichever branch chose groupId; the group object is
                // looked up by that id.
                GroupManager.addUser(p.getName(), p.getUniqueId(), GroupManager.getGroupById(groupId), permissions);
            }
        }
    }

    @Override
    public void onDisable()
    {
        BungeeCord.getInstance().getConsole().sendMessage(new TextComponent(ConfigurationManagerBungee.prefix + "§cPlugin disabled."));
    }

    public void registerCommands()
    {
        getProxy().getPluginManager().registerCommand(this, new TPermsCommand("tperms-bungee"));
    }
    public void registerListener()
    {
        getProxy().getPluginManager().registerListener(this, new JoinListener());
        getProxy().getPluginManager().registerListener(this, new PermissionCheckListener());
    }
}
