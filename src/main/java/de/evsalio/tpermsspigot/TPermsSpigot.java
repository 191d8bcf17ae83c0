/*
 * Bootstraps the Spigot side. On enable it loads configuration and language, builds each listed
 * group into GroupManager and creates scoreboard teams for tab ordering. It then brings
 * already-online players up to date before registering the command and listeners. Online players
 * get the same UUID, then name, then default group resolution used on the proxy, with name entries
 * migrated to UUID keys. The main scoreboard is shared through a static field, and on disable
 * every team on it is removed.
 */
package de.evsalio.tpermsspigot;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tpermsspigot.commands.TPermsCommand;
import de.evsalio.tpermsspigot.listener.ChatListener;
import de.evsalio.tpermsspigot.listener.JoinListener;
import de.evsalio.tpermsspigot.listener.QuitListener;
import de.evsalio.tpermsspigot.utils.TPermissible;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class TPermsSpigot extends JavaPlugin{
	/**
	 * Main server scoreboard. It is set in onEnable before setupGroupsFile uses it to register
	 * teams.
	 */
	public static Scoreboard scoreboard;

	@Override
	public void onEnable(){
		Bukkit.getConsoleSender().sendMessage(ConfigurationManagerSpigot.prefix + "§aPlugin enabled.");
		scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
		// Configs must load before setupGroupsFile reads the permissions file, and groups must be
		// loaded before the player loop looks them up by id.
		ConfigurationManagerSpigot.setupConfigs(this);
		ConfigurationManagerSpigot.setupLanguage();
		setupGroupsFile();
		// Players already online at enable time get no join event through the join listener, which
		// is registered only after this loop, so they are set up here instead.
		if(!Bukkit.getOnlinePlayers().isEmpty())
			for (Player p : Bukkit.getOnlinePlayers()) {
				String name = p.getName().toLowerCase();
				UUID uuid = p.getUniqueId();
				String groupId = "";
				ArrayList<String> permissions = new ArrayList<>();
				TPermissible.injectPlayer(p, new TPermissible(p));
				// The branch is chosen by whether the user key exists at all, not by whether its
				// group value is set.
				if (ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + uuid.toString())) {
					groupId = ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.users." + uuid.toString() + ".group");
					if (ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + uuid.toString() + ".permissions"))
						permissions = (ArrayList<String>) ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.users." + uuid.toString() + ".permissions");
				} else if (ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + name)) {
					groupId = ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.users." + name + ".group");
					if (ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.users." + name + ".permissions"))
						permissions = (ArrayList<String>) ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.users." + name + ".permissions");
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".group", groupId);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".permissions", permissions);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name, null);
					ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
				} else {
					groupId = ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.groups.default");
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".group", groupId);
					ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid.toString() + ".permissions", permissions);
					ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
				}
				GroupManager.addUser(p.getName(), p.getUniqueId(), GroupManager.getGroupById(groupId), permissions);

				Group group = GroupManager.getUserGroup(p.getUniqueId());

				/* TAB */
				if (group.getTabPlace() != 0) {
					for (Team team : scoreboard.getTeams()) {
						if (team.hasEntry(p.getName()))
							team.removeEntry(p.getName());
					}
					scoreboard.getTeam("group" + group.getTabPlace()).addEntry(p.getName());
				}
				// The player list name is set even when the tab place is 0: the group's tab prefix
				// is put in front of the player name.
				p.setPlayerListName(group.getTabPrefix() + p.getName());
			}

		registerCommands();
		registerListener();
	}

	@Override
	public void onDisable(){
		Bukkit.getConsoleSender().sendMessage(ConfigurationManagerSpigot.prefix + "§cPlugin disabled.");
		// Removes every team on the main scoreboard through the console scoreboard command, not
		// only the group teams registered by setupGroupsFile.
		for (Team team : scoreboard.getTeams())
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "scoreboard teams remove " + team.getName());
	}

	public void registerCommands(){
		getCommand("tperms").setExecutor(new TPermsCommand());
	}

	public void registerListener(){
		new JoinListener(this);
		new ChatListener(this);
		new QuitListener(this);
	}

	public void setupGroupsFile(){
		// Only ids listed under permissions.grouplist become groups, and each optional key is
		// applied only when present. A repeated id replaces the earlier group in
		// GroupManager.groups.
		for(String groupId : ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.grouplist")){
			Group group = new Group(groupId);
			if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.groups." + groupId + ".permissions")) {
				group.setPermissions((ArrayList<String>) ConfigurationManagerSpigot.permissionsSpigotC.getStringList("permissions.groups." + groupId + ".permissions"));
			}

			if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.groups." + groupId + ".tabprefix"))
				group.setTabPrefix(ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.groups." + groupId + ".tabprefix").replace('&', '§'));

			if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.groups." + groupId + ".chatprefix"))
				group.setChatPrefix(ChatColor.translateAlternateColorCodes('&', ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.groups." + groupId + ".chatprefix")));

			if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.groups." + groupId + ".parent"))
				group.setParent(ConfigurationManagerSpigot.permissionsSpigotC.getString("permissions.groups." + groupId + ".parent"));

			if(ConfigurationManagerSpigot.permissionsSpigotC.contains("permissions.groups." + groupId + ".tabplace")) {
				// Team group<N> is registered once per distinct tab place, so groups that share a
				// tab place also share a team.
				group.setTabPlace(ConfigurationManagerSpigot.permissionsSpigotC.getInt("permissions.groups." + groupId + ".tabplace"));
				if(scoreboard.getTeam("group" + group.getTabPlace()) == null)
					scoreboard.registerNewTeam("group" + group.getTabPlace());
			}

			GroupManager.groups.put(groupId, group);
		}
	}
}
