/*
 * Drives the proxy plugin end to end: each test points the static config file paths at a temporary
 * folder, builds and enables TPermsBungee by hand, then runs commands through the proxy's
 * PluginManager and connects players. Output sent to the console or players is captured from
 * System.out, and the permissions file is reloaded from disk to check what was kept. The proxy is
 * one static instance, so players, commands and listeners are removed after each test.
 */
package de.evsalio.tpermsbungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.evsalio.tperms.ConfigurationManagerBungee;
import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;
import sun.reflect.ReflectionFactory;

/**
 * The proxy side through TPermsBungee on the stand-in proxy: the command it registers and its
 * listeners, through the real PluginManager. What players and the console are sent is read off
 * stdout.
 */
class TPermsBungeeTest {

	private static final BungeeCord proxy;

	static {
		// Set only when no instance exists yet, so a proxy set earlier in the same JVM is reused
		// rather than replaced.
		if (ProxyServer.getInstance() == null) {
			ProxyServer.setInstance(new BungeeCord());
		}
		proxy = BungeeCord.getInstance();
	}

	@TempDir
	Path dir;
	/**
	 * Takes the place of System.out during a test; runAs resets it before each command.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private TPermsBungee plugin;

	@BeforeEach
	void setUp() {
		stdout = System.out;
		System.setOut(new PrintStream(out, true));
		// The configuration manager reads these static fields, so each test gets fresh files in
		// its own temporary folder.
		ConfigurationManagerBungee.configF = dir.resolve("T-Perms/config.yml").toFile();
		ConfigurationManagerBungee.permissionsF = dir.resolve("T-Perms/permissions.yml").toFile();
		// Clears the server-side configuration and the static group and user registries that
		// another test may have left filled.
		ConfigurationManagerSpigot.permissionsSpigotC = null;
		GroupManager.groups.clear();
		GroupManager.users.clear();
	}

	@AfterEach
	void tearDown() {
		System.setOut(stdout);
		// The proxy outlives the test, so without this a later test would see these players still
		// connected and the plugin's command and listeners registered twice.
		proxy.getPlayers().forEach(proxy::disconnect);
		if (plugin != null) {
			proxy.getPluginManager().unregisterCommands(plugin);
			proxy.getPluginManager().unregisterListeners(plugin);
		}
	}

	/**
	 * Plugin() insists on the proxy's PluginClassloader, so the plugin is made without it and
	 * initialised as that loader would.
	 */
	private void enable() throws Exception {
		// A serialization constructor runs only Object's constructor, so neither Plugin() nor any
		// field initialiser of Plugin or TPermsBungee runs.
		plugin = (TPermsBungee) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(TPermsBungee.class, Object.class.getDeclaredConstructor()).newInstance();
		// init is reached by reflection because it is not public; it gives the plugin the proxy
		// and description it later reads through getProxy and getDescription.
		Method init = Plugin.class.getDeclaredMethod("init", ProxyServer.class, PluginDescription.class);
		init.setAccessible(true);
		PluginDescription description = new PluginDescription();
		description.setName("T-Perms");
		init.invoke(plugin, proxy, description);
		plugin.onEnable();
	}

	private void write(String file, String yaml) throws IOException {
		Files.createDirectories(dir.resolve("T-Perms"));
		Files.write(dir.resolve("T-Perms/" + file), yaml.getBytes(StandardCharsets.UTF_8));
	}

	private static UUID uuid(String name) {
		// Name-based UUID of "OfflinePlayer:" plus the exact name, so it is case-sensitive and
		// repeatable; tests use it to find the entries stored under each player's UUID.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	private String run(String line) {
		return runAs(proxy.getConsole(), line);
	}

	private String runAs(CommandSender sender, String line) {
		// Cleared first so the result holds only this command's output; the assertion fails the
		// test if no registered command takes the line.
		out.reset();
		assertTrue(proxy.getPluginManager().dispatchCommand(sender, line));
		return out.toString();
	}

	private static Configuration stored() throws IOException {
		// Reads permissions.yml from disk rather than the plugin's in-memory copy, so checks see
		// only what was saved.
		return ConfigurationProvider.getProvider(YamlConfiguration.class).load(ConfigurationManagerBungee.permissionsF);
	}

	@Test
	void enableWritesDefaultsLoadsGroupsAndRegistersCommandAndListeners() throws Exception {
		enable();
		assertTrue(ConfigurationManagerBungee.configF.exists());
		// The default file lists player then admin, with admin inheriting from player.
		assertEquals(Arrays.asList("player", "admin"), stored().getStringList("permissions.grouplist"));
		assertEquals("player", GroupManager.getGroupById("admin").getParent());
		assertTrue(out.toString().contains("Plugin enabled."));
		assertTrue(proxy.getPluginManager().isExecutableCommand("tperms-bungee", proxy.getConsole()));
		// A newly connected player with no entry gets the default group, whose nodes include
		// kit.starter.
		assertTrue(proxy.connect("Steve").hasPermission("kit.starter"));
	}

	/**
	 * Steve has a UUID entry and a name entry, Alex a name entry only, Bob none.
	 */
	private void writeUsers() throws IOException {
		// Steve's two entries conflict (admin by UUID, player by name), so the result shows which
		// one wins.
		write("permissions.yml", "permissions:\n  grouplist: [player, admin]\n  groups:\n    default: player\n    admin: {parent: player}\n"
				+ "  users:\n    " + uuid("Steve") + ": {group: admin}\n    steve: {group: player}\n    alex: {group: admin, permissions: [own.node]}\n");
	}

	/**
	 * Steve by his UUID entry, Alex by his name entry, then moved to his UUID, Bob in the default
	 * group.
	 */
	private static void assertUsersSetUp() throws IOException {
		assertEquals("admin", GroupManager.getUserGroup(uuid("Steve")).getGroupId());
		assertEquals("admin", GroupManager.getUserGroup(uuid("Alex")).getGroupId());
		assertTrue(GroupManager.getUser(uuid("Alex")).hasPermission("own.node"));
		assertEquals("player", GroupManager.getUserGroup(uuid("Bob")).getGroupId());
		Configuration stored = stored();
		assertEquals("admin", stored.getString("permissions.users." + uuid("Alex") + ".group"));
		// After the move the name entry stays with an empty group rather than being deleted.
		assertEquals("", stored.getString("permissions.users.alex.group"));
		assertEquals("player", stored.getString("permissions.users." + uuid("Bob") + ".group"));
	}

	@Test
	void enableSetsUpConnectedPlayersByUuidNameOrDefault() throws Exception {
		// Players connect before enable here, so enable itself must set up those already online;
		// the later test connects them after enable instead.
		writeUsers();
		proxy.connect("Steve");
		proxy.connect("Alex");
		proxy.connect("Bob");
		enable();
		assertUsersSetUp();
	}

	@Test
	void helpNoPermissionAndEachWrongFormToItsUsageMessage() throws Exception {
		enable();
		assertTrue(run("tperms-bungee").contains("T-Perms Command List"));
		String denied = runAs(proxy.connect("Steve"), "tperms-bungee group list");
		assertTrue(denied.startsWith("[Steve] ") && denied.contains("You do not have permission"), denied);
		String groupUsage = "/tperms-bungee group <list/add/remove/prefix/parent/permission>";
		// Each of these has a word count or first word the router does not accept, so it falls
		// back to the full command list.
		for (String wrong : new String[] { "tperms-bungee group", "tperms-bungee player list", "tperms-bungee group foo bar", "tperms-bungee x y z w q r" }) {
			String answer = run(wrong);
			assertTrue(answer.contains("Wrong arguments.") && answer.contains("Command List"), wrong + ": " + answer);
		}
		// These reach the group branch with a known word count but a wrong action, and get the
		// group usage line instead.
		for (String wrong : new String[] { "tperms-bungee group foo", "tperms-bungee group parent set admin", "tperms-bungee group permission get admin x" }) {
			assertTrue(run(wrong).contains(groupUsage), wrong);
		}
		// Only set is accepted after player group.
		assertTrue(run("tperms-bungee player group add Steve admin").contains("/tperms-bungee player <group> <set>"));
	}

	@Test
	void groupSubcommandsAreKeptInTheFile() throws Exception {
		enable();
		// Group names are stored lower-cased: "Mod" is listed and addressed as mod afterwards.
		assertTrue(run("tperms-bungee group add Mod").contains("The group was added."));
		assertTrue(run("tperms-bungee group list").contains("Group: §5mod"));
		run("tperms-bungee group parent set mod admin");
		assertTrue(run("tperms-bungee group parent get mod").contains("Parent group: §7admin"));
		// The prefix keeps its & code in the file and is shown translated to §.
		run("tperms-bungee group prefix set mod &9Mod");
		assertTrue(run("tperms-bungee group prefix get mod").contains("mod: §9Mod"));
		assertTrue(run("tperms-bungee group permission add mod fly.use").contains("The permission was added."));
		assertTrue(run("tperms-bungee group permission add mod fly.use").contains("already has this permission"));
		Configuration stored = stored();
		assertEquals("admin", stored.getString("permissions.groups.mod.parent"));
		assertEquals("&9Mod", stored.getString("permissions.groups.mod.chatprefix"));
		assertEquals(Collections.singletonList("fly.use"), stored.getStringList("permissions.groups.mod.permissions"));
		assertTrue(run("tperms-bungee group permission remove mod fly.use").contains("The permission was removed."));
		assertEquals(Collections.emptyList(), stored().getStringList("permissions.groups.mod.permissions"));
		run("tperms-bungee group parent remove mod");
		run("tperms-bungee group prefix remove mod");
		assertTrue(run("tperms-bungee group parent get mod").contains("Parent group: §7none"));
		assertTrue(run("tperms-bungee group remove mod").contains("The group was removed."));
		// Removing the group takes it back out of grouplist, leaving the defaults.
		assertEquals(Arrays.asList("player", "admin"), stored().getStringList("permissions.grouplist"));
		assertTrue(run("tperms-bungee group remove mod").contains("This group does not exist."));
	}

	@Test
	void playerGroupSetOnlineAndOfflineHoldsAtTheNextConnect() throws Exception {
		enable();
		ProxiedPlayer steve = proxy.connect("Steve");
		// Lower-case steve still finds the online Steve; the change applies to his live
		// permissions at once and is stored under his UUID with an empty permission list.
		assertTrue(run("tperms-bungee player group set steve admin").contains("The player's group was set."));
		assertTrue(steve.hasPermission("kit.vip"));
		assertEquals(Collections.emptyList(), stored().getStringList("permissions.users." + uuid("Steve") + ".permissions"));
		// Alex is offline, so the entry goes under his lower-cased name until he connects.
		run("tperms-bungee player group set Alex admin");
		assertEquals("admin", stored().getString("permissions.users.alex.group"));
		proxy.disconnect(steve);
		// Reconnecting reads Steve's stored UUID entry; Alex's name entry is read and applied at
		// his first connect.
		assertTrue(proxy.connect("Steve").hasPermission("kit.vip"));
		assertTrue(proxy.connect("Alex").hasPermission("kit.vip"));
	}

	@Test
	void connectReadsTheUuidEntryElseMovesTheNameEntryElseGivesTheDefaultGroup() throws Exception {
		writeUsers();
		enable();
		proxy.connect("Steve");
		proxy.connect("Alex");
		proxy.connect("Bob");
		assertUsersSetUp();
	}

	@Test
	void permissionChecksGoThroughGroupParentAndUserNodesAndTheConsoleKeepsItsAnswer() throws Exception {
		write("permissions.yml", "permissions:\n  grouplist: [player, admin]\n  groups:\n    default: player\n"
				+ "    player: {permissions: [kit.starter]}\n    admin: {permissions: [kit.*], parent: player}\n"
				+ "  users:\n    " + uuid("Steve") + ": {group: admin, permissions: [own.node]}\n");
		enable();
		ProxiedPlayer steve = proxy.connect("Steve");
		assertTrue(steve.hasPermission("kit.vip"));
		assertTrue(steve.hasPermission("kit.starter"));
		assertTrue(steve.hasPermission("own.node"));
		assertFalse(steve.hasPermission("kitchen"));
		// No group grants kitchen, so this passes only if the console's own answer is left in
		// place.
		assertTrue(proxy.getConsole().hasPermission("kitchen"));
	}

	@Test
	void disableMessage() throws Exception {
		enable();
		out.reset();
		plugin.onDisable();
		assertTrue(out.toString().contains("Plugin disabled."));
	}

	/**
	 * A proxy holds no Bukkit class: the plugin's classes and the Bungee config, loaded without the
	 * Bukkit stand-ins, still add and remove a group's permission.
	 */
	@Test
	void permissionAddAndRemoveNeedNoBukkitClass() throws Exception {
		// Only the plugin's classes, the Bungee config library and SnakeYAML are on this path,
		// with the platform loader as parent, so no stub Bukkit class can be found and touching
		// one would fail with NoClassDefFoundError.
		URL[] proxyClasspath = { location(Group.class), location(Configuration.class), location(Yaml.class) };
		File file = dir.resolve("permissions.yml").toFile();
		try (URLClassLoader loader = new URLClassLoader(proxyClasspath, ClassLoader.getPlatformClassLoader())) {
			Class<?> manager = loader.loadClass(ConfigurationManagerBungee.class.getName());
			// These static fields belong to the copy of the class in the new loader, not to the
			// one the other tests use.
			manager.getField("permissionsF").set(null, file);
			manager.getField("permissionsBungeeC").set(null, loader.loadClass(Configuration.class.getName()).getConstructor().newInstance());
			// Group is built through reflection so that it too comes from the isolated loader.
			Object group = loader.loadClass(Group.class.getName()).getConstructor(String.class).newInstance("admin");
			group.getClass().getMethod("addPermission", String.class).invoke(group, "fly.use");
			// The node is in the file right after addPermission, with no separate save call.
			assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("fly.use"));
			group.getClass().getMethod("removePermission", String.class).invoke(group, "fly.use");
			assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("fly.use"));
		}
	}

	private static URL location(Class<?> type) {
		// The jar or class folder each type was loaded from.
		return type.getProtectionDomain().getCodeSource().getLocation();
	}

	@Test
	void languageSetInTheConfigPicksTheMessages() throws Exception {
		// With de_DE set, the messages come out in German.
		write("config.yml", "language: de_DE\n");
		enable();
		assertTrue(run("tperms-bungee group remove nope").contains("Diese Gruppe existiert nicht."));
	}
}
