/*
 * Drives the server plugin on the stubbed Bukkit API: each test builds a fresh Server, sets it in
 * Bukkit, points the static config paths at a temporary folder and enables a new TPermsSpigot.
 * Players are added to the server, and joins, chats and quits are fired as events through the
 * plugin manager, so the plugin's listeners react as they would on a server. Commands go through
 * Bukkit.dispatchCommand, their output is captured from System.out, and permissions.yml is
 * reloaded from disk to check what was kept.
 */
package de.evsalio.tpermsspigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.GroupManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftHumanEntity;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server side through TPermsSpigot on the Bukkit stand-ins: the registered /tperms executor and
 * listeners, as the server calls them. What players and the console are sent is read off stdout.
 */
class TPermsSpigotTest {

	@TempDir
	Path dir;
	/**
	 * Takes the place of System.out; runAs clears it before each command.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private Server server;
	private TPermsSpigot plugin;

	@BeforeEach
	void setUp() {
		stdout = System.out;
		System.setOut(new PrintStream(out, true));
		// Static paths the configuration manager reads; each test gets its own files.
		ConfigurationManagerSpigot.configF = dir.resolve("T-Perms/config.yml").toFile();
		ConfigurationManagerSpigot.permissionsF = dir.resolve("T-Perms/permissions.yml").toFile();
		// Clears the proxy-side configuration another test may have set, along with the shared
		// group and user registries.
		ConfigurationManagerBungee.permissionsBungeeC = null;
		GroupManager.groups.clear();
		GroupManager.users.clear();
		// A new server per test drops the players, commands and teams of the last test.
		server = new Server();
		Bukkit.setServer(server);
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	private void enable() {
		plugin = new TPermsSpigot();
		server.getPluginManager().enablePlugin(plugin);
	}

	private void write(String file, String yaml) throws IOException {
		Files.createDirectories(dir.resolve("T-Perms"));
		Files.write(dir.resolve("T-Perms/" + file), yaml.getBytes(StandardCharsets.UTF_8));
	}

	private static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	private CraftHumanEntity online(String name) {
		// Added to the server without a join event, like a player already online before the plugin
		// is enabled.
		CraftHumanEntity player = new CraftHumanEntity(name, uuid(name));
		server.addPlayer(player);
		return player;
	}

	private PlayerJoinEvent join(String name) {
		// The event goes through the plugin manager so the plugin's join listener runs and can
		// change the join message.
		PlayerJoinEvent event = new PlayerJoinEvent(online(name), "joined");
		server.getPluginManager().callEvent(event);
		return event;
	}

	private String run(String line) {
		return runAs(Bukkit.getConsoleSender(), line);
	}

	private String runAs(org.bukkit.command.CommandSender sender, String line) {
		out.reset();
		// Fails the test when no command takes the line.
		assertTrue(Bukkit.dispatchCommand(sender, line));
		return out.toString();
	}

	private static FileConfiguration stored() {
		// Reloaded from disk on every call, so checks see what was saved.
		return YamlConfiguration.loadConfiguration(ConfigurationManagerSpigot.permissionsF);
	}

	private String teamOf(String name) {
		Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
		// Name of the first team holding the player, or null when none does.
		return scoreboard.getTeams().stream().filter(team -> team.hasEntry(name)).map(team -> team.getName()).findFirst().orElse(null);
	}

	@Test
	void enableWritesDefaultsLoadsGroupsAndSetsUpPlayersAlreadyOnline() {
		CraftHumanEntity steve = online("Steve");
		enable();
		assertTrue(ConfigurationManagerSpigot.configF.exists());
		assertEquals(Arrays.asList("player", "admin"), stored().getStringList("permissions.grouplist"));
		assertEquals("player", GroupManager.getGroupById("admin").getParent());
		assertEquals("§cAdmin", GroupManager.getGroupById("admin").getChatPrefix());
		// Each group has separate chat and tab prefixes; the tab one colours the player's list
		// name, as with §7Steve below.
		assertEquals("§c", GroupManager.getGroupById("admin").getTabPrefix());
		assertNotNull(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("group1"));
		assertNotNull(plugin.getCommand("tperms"));
		// Steve was online before enable, so enable itself put him on player's team, group2, while
		// group1 belongs to admin, as the set test below shows.
		assertEquals("group2", teamOf("Steve"));
		assertEquals("§7Steve", steve.getPlayerListName());
		assertTrue(steve.hasPermission("kit.starter"));
		// Enabling also writes an entry under his UUID with the default group.
		assertEquals("player", stored().getString("permissions.users." + uuid("Steve") + ".group"));
	}

	@Test
	void helpAndNoPermission() {
		enable();
		assertTrue(run("tperms").contains("T-Perms Command List"));
		join("Steve");
		String denied = runAs(server.getPlayer("Steve"), "tperms group list");
		// Messages to a player reach stdout with a [name] prefix, which tells this reply apart
		// from console output.
		assertTrue(denied.startsWith("[Steve] ") && denied.contains("You do not have permission"), denied);
	}

	@Test
	void commandRoutesEachWrongFormToItsUsageMessage() {
		enable();
		String groupUsage = "/tperms group <list/add/remove/prefix/parent/permission>";
		String playerUsage = "/tperms player <group> <set>";
		// Wrong word counts, an unknown first word or a wrong two-word form all fall back to the
		// full command list.
		for (String wrong : new String[] { "tperms group", "tperms player list", "tperms group foo bar", "tperms group add a b c d" }) {
			String answer = run(wrong);
			assertTrue(answer.contains("Wrong arguments.") && answer.contains("Command List"), wrong + ": " + answer);
		}
		// Forms of the right length with an action the group branch does not take get the group
		// usage line.
		for (String wrong : new String[] { "tperms group foo", "tperms group prefix set admin", "tperms group parent add admin x", "tperms group prefix add admin x" }) {
			assertTrue(run(wrong).contains(groupUsage), wrong);
		}
		assertTrue(run("tperms player group add Steve admin").contains(playerUsage));
		// user is not a known first word, so only the command list comes back.
		assertTrue(run("tperms user group set Steve admin").contains("Command List"));
	}

	@Test
	void groupList() {
		enable();
		String list = run("tperms group list");
		assertTrue(list.contains("Group: §5admin") && list.contains("Group: §5player"), list);
	}

	@Test
	void groupAddAndRemoveAreKeptInTheFile() {
		enable();
		assertTrue(run("tperms group add Mod").contains("The group was added."));
		assertTrue(run("tperms group add mod").contains("This group already exists."));
		assertEquals(Arrays.asList("player", "admin", "mod"), stored().getStringList("permissions.grouplist"));
		assertTrue(stored().contains("permissions.groups.mod.permissions"));
		assertTrue(run("tperms group remove mod").contains("The group was removed."));
		assertFalse(GroupManager.groupExists("mod"));
		assertEquals(Arrays.asList("player", "admin"), stored().getStringList("permissions.grouplist"));
		assertFalse(stored().contains("permissions.groups.mod"));
		assertTrue(run("tperms group remove mod").contains("This group does not exist."));
	}

	@Test
	void groupParentSetGetRemove() {
		enable();
		run("tperms group add mod");
		// The parent is given as "Admin" but stored and shown as admin.
		assertTrue(run("tperms group parent set mod Admin").contains("The parent group was set."));
		assertTrue(run("tperms group parent get mod").contains("Parent group: §7admin"));
		assertEquals("admin", stored().getString("permissions.groups.mod.parent"));
		run("tperms group parent remove mod");
		assertTrue(run("tperms group parent get mod").contains("Parent group: §7none"));
		// Removing stores an empty string rather than deleting the key, and get shows that as
		// none.
		assertEquals("", stored().getString("permissions.groups.mod.parent"));
		assertTrue(run("tperms group parent get nope").contains("This group does not exist."));
	}

	@Test
	void groupPrefixSetGetRemoveWithColourCodes() {
		enable();
		assertTrue(run("tperms group prefix set player &9Member").contains("The prefix was set."));
		assertTrue(run("tperms group prefix get player").contains("player: §9Member"));
		assertEquals("&9Member", stored().getString("permissions.groups.player.chatprefix"));
		run("tperms group prefix remove player");
		// With the prefix removed the reply ends right after "player: ".
		assertTrue(run("tperms group prefix get player").endsWith("player: \n"));
		assertEquals("", stored().getString("permissions.groups.player.chatprefix"));
	}

	@Test
	void groupPermissionAddIsStoredOnceAndRemoveHoldsAfterARestart() {
		enable();
		assertTrue(run("tperms group permission add player fly.use").contains("The permission was added."));
		assertTrue(run("tperms group permission add player fly.use").contains("already has this permission"));
		// The second add must not write the node again.
		assertEquals(1, Collections.frequency(stored().getStringList("permissions.groups.player.permissions"), "fly.use"));
		// A restart: the plugin is disabled, the group registry emptied and a new server set, so
		// the next enable reloads every group from permissions.yml.
		plugin.onDisable();
		GroupManager.groups.clear();
		server = new Server();
		Bukkit.setServer(server);
		enable();
		// Remove must find the node that came back from the file, and drop it from both the loaded
		// group and the file.
		assertTrue(run("tperms group permission remove player fly.use").contains("The permission was removed."));
		assertFalse(GroupManager.getGroupById("player").hasPermission("fly.use"));
		assertFalse(stored().getStringList("permissions.groups.player.permissions").contains("fly.use"));
		assertTrue(run("tperms group permission remove player fly.use").contains("does not have this permission"));
	}

	@Test
	void playerGroupSetOnlineAppliesAtOnceAndIsStoredUnderTheUuid() {
		enable();
		join("Steve");
		CraftHumanEntity steve = (CraftHumanEntity) server.getPlayer("Steve");
		// The default group player lacks kit.vip before the change.
		assertFalse(steve.hasPermission("kit.vip"));
		// Lower-case steve still resolves to the online Steve.
		assertTrue(run("tperms player group set steve admin").contains("The player's group was set."));
		assertTrue(steve.hasPermission("kit.vip"));
		// The new group takes effect at once: team, list name and permission all follow admin.
		assertEquals("group1", teamOf("Steve"));
		assertEquals("§cSteve", steve.getPlayerListName());
		FileConfiguration stored = stored();
		assertEquals("admin", stored.getString("permissions.users." + uuid("Steve") + ".group"));
		assertEquals(Collections.emptyList(), stored.getStringList("permissions.users." + uuid("Steve") + ".permissions"));
		// An unknown group is refused.
		assertTrue(run("tperms player group set Steve nope").contains("This group does not exist."));
	}

	/**
	 * Steve is offline: first never seen, then gone again after he joined, with Steven online.
	 */
	@Test
	void playerGroupSetOfflineIsStoredUnderTheLowercaseNameElseTheUuidOfAnEarlierJoin() {
		enable();
		// Steve has never joined, so the entry goes under his name in lower case.
		run("tperms player group set Steve admin");
		assertEquals("admin", stored().getString("permissions.users.steve.group"));
		assertFalse(stored().contains("permissions.users.Steve"));
		// At join the name entry is moved to his UUID and applied.
		join("Steve");
		assertTrue(server.getPlayer("Steve").hasPermission("kit.vip"));
		assertEquals("admin", stored().getString("permissions.users." + uuid("Steve") + ".group"));
		assertFalse(stored().contains("permissions.users.steve"));

		// Steve leaves while Steven, whose name starts with Steve, joins; the set below must not
		// reach Steven and, since Steve joined before, is stored under Steve's UUID rather than as
		// a new name entry.
		server.removePlayer(server.getPlayer("Steve"));
		join("Steven");
		run("tperms group add mod");
		run("tperms player group set Steve mod");
		assertEquals("player", GroupManager.getUserGroup(uuid("Steven")).getGroupId());
		assertEquals("mod", stored().getString("permissions.users." + uuid("Steve") + ".group"));
		assertFalse(stored().contains("permissions.users.steve"));
		join("Steve");
		assertEquals("mod", GroupManager.getUserGroup(uuid("Steve")).getGroupId());
	}

	@Test
	void joinOfANewPlayerGivesTheDefaultGroupTeamListNameAndMessage() {
		enable();
		PlayerJoinEvent event = join("Steve");
		// The join message is replaced with one showing the name in the default group's colour.
		assertEquals("§8» §7Steve", event.getJoinMessage());
		assertEquals("group2", teamOf("Steve"));
		assertEquals("player", stored().getString("permissions.users." + uuid("Steve") + ".group"));
		assertTrue(server.getPlayer("Steve").hasPermission("kit.starter"));
	}

	@Test
	void joinPrefersTheUuidEntryOverTheNameEntry() throws IOException {
		write("permissions.yml", "permissions:\n  grouplist: [player, admin]\n  groups:\n    default: player\n    admin: {parent: player}\n"
				+ "  users:\n    " + uuid("Steve") + ": {group: admin}\n    steve: {group: player}\n");
		enable();
		join("Steve");
		assertEquals("admin", GroupManager.getUserGroup(uuid("Steve")).getGroupId());
		// The UUID entry wins, and the name entry is left in the file rather than moved.
		assertTrue(stored().contains("permissions.users.steve"));
	}

	@Test
	void permissionChecksGoThroughGroupParentAndUserNodes() throws IOException {
		write("permissions.yml", "permissions:\n  grouplist: [player, admin]\n  groups:\n    default: player\n"
				+ "    player: {permissions: [kit.starter]}\n    admin: {permissions: [kit.*], parent: player}\n"
				+ "  users:\n    " + uuid("Steve") + ": {group: admin, permissions: [own.node]}\n");
		enable();
		join("Steve");
		CraftHumanEntity steve = (CraftHumanEntity) server.getPlayer("Steve");
		// kit.vip comes from admin's kit.*, kit.starter from its parent player and own.node from
		// Steve's own list; kitchen is not matched by kit.*.
		assertTrue(steve.hasPermission("kit.vip"));
		assertTrue(steve.hasPermission("kit.starter"));
		assertTrue(steve.hasPermission("own.node"));
		assertFalse(steve.hasPermission("kitchen"));
	}

	@Test
	void chatUsesTheConfiguredOrBuiltInFormatAndKeepsPercentSigns() throws IOException {
		enable();
		join("Steve");
		// The message holds a percent sign, so it must reach String.format as an argument; written
		// into the format itself it would be read as a format specifier.
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(server.getPlayer("Steve"), "50% off");
		server.getPluginManager().callEvent(event);
		assertEquals("§7Player §fSteve §7: §f50% off", String.format(event.getFormat(), "Steve", event.getMessage()));

		write("config.yml", "language: en_US\nuseCustomChat: true\npackage: " + CraftHumanEntity.class.getName() + "\n");
		// The config is reloaded without re-enabling, and the same event is fired again so its
		// format follows the new settings.
		ConfigurationManagerSpigot.setupConfigs(plugin);
		server.getPluginManager().callEvent(event);
		assertEquals("§7Player §fSteve §7» §f50% off", String.format(event.getFormat(), "Steve", event.getMessage()));

		write("config.yml", "language: en_US\nuseCustomChat: false\n");
		ConfigurationManagerSpigot.setupConfigs(plugin);
		AsyncPlayerChatEvent plain = new AsyncPlayerChatEvent(server.getPlayer("Steve"), "hi");
		server.getPluginManager().callEvent(plain);
		// With custom chat off the plugin leaves the event's own format in place.
		assertEquals("<%1$s> %2$s", plain.getFormat());
	}

	@Test
	void quitMessage() {
		enable();
		join("Steve");
		PlayerQuitEvent event = new PlayerQuitEvent(server.getPlayer("Steve"), "left");
		server.getPluginManager().callEvent(event);
		assertEquals("§8« §7Steve", event.getQuitMessage());
	}

	@Test
	void disableRemovesEveryTeamThroughTheConsole() {
		enable();
		// A team the plugin did not make is removed too.
		Bukkit.getScoreboardManager().getMainScoreboard().registerNewTeam("other");
		out.reset();
		server.getPluginManager().disablePlugin(plugin);
		assertTrue(out.toString().contains("Plugin disabled."));
		assertTrue(Bukkit.getScoreboardManager().getMainScoreboard().getTeams().isEmpty());
		// Disabling also takes the tperms command away.
		assertNull(plugin.getCommand("tperms"));
	}

	@Test
	void languageSetInTheConfigPicksTheMessages() throws IOException {
		// de_DE picks the German messages.
		write("config.yml", "language: de_DE\nuseCustomChat: true\n");
		enable();
		assertTrue(run("tperms group remove nope").contains("Diese Gruppe existiert nicht."));
	}
}
