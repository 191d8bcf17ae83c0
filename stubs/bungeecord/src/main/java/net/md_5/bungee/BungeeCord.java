/*
 * Lets BungeeCord plugins from plugins/ run with no network. Every player and the console are
 * dynamic proxies built by sender. Command dispatch and permission checks both go through the
 * pluginManager field at call time, so after a reload they reach the new manager and the old
 * plugins' listeners hear nothing more.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PermissionCheckEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Stand-in for the BungeeCord proxy program, which is not served: its connected players, its console
 * and a real PluginManager. Its main method plays the proxy's console: it loads the jars in
 * plugins/ and reads lines from standard input: a command (run by the console), "join NAME",
 * "as NAME COMMAND LINE", "perm NAME NODE", "quit NAME", "reload" and "end". Every message to a
 * player or to the console is printed with "[name]" before it. The members nothing calls throw
 * UnsupportedOperationException.
 */
public class BungeeCord extends ProxyServer {

	private final Logger logger = Logger.getLogger("BungeeCord");
	private final Map<String, ProxiedPlayer> players = new LinkedHashMap<String, ProxiedPlayer>();
	private final CommandSender console = sender("CONSOLE", null);
	private PluginManager pluginManager = new PluginManager(this);

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	/**
	 * The console, when uuid is null, which has every permission; else a player, whose checks fire
	 * PermissionCheckEvent(player, node, false) and answer its result.
	 */
	public CommandSender sender(String name, UUID uuid) {
		Class<?> type = uuid == null ? CommandSender.class : ProxiedPlayer.class;
		return (CommandSender) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
			switch (method.getName()) {
			case "getName":
			case "toString":
				return name;
			case "getUniqueId":
				return uuid;
			case "sendMessage":
				Object message = args[0];
				System.out.println("[" + name + "] " + (message instanceof BaseComponent[] ? BaseComponent.toPlainText((BaseComponent[]) message)
						: message instanceof BaseComponent ? ((BaseComponent) message).toPlainText() : message));
				return null;
			case "hasPermission":
				// BungeeCord passes as the default whether the player's configured groups grant
				// the node; here the default is always false, so only a PermissionCheckEvent
				// listener can grant a node.
				return uuid == null || pluginManager.callEvent(new PermissionCheckEvent((CommandSender) self, (String) args[0], false)).hasPermission();
			case "hashCode":
				return System.identityHashCode(self);
			case "equals":
				return self == args[0];
			default:
				throw new UnsupportedOperationException(method.getName());
			}
		});
	}

	/**
	 * A player with the offline-mode UUID of the name connects to a server.
	 */
	public ProxiedPlayer connect(String name) {
		ProxiedPlayer player = (ProxiedPlayer) sender(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		players.put(name.toLowerCase(), player);
		// The server connection in this event is null, unlike on BungeeCord, so a listener that
		// asks the event for its server gets null.
		pluginManager.callEvent(new ServerConnectedEvent(player, null));
		return player;
	}

	public void disconnect(ProxiedPlayer player) {
		players.remove(player.getName().toLowerCase());
	}

	/**
	 * A fresh load of the jars in plugins/, enabled.
	 */
	public void enablePlugins() {
		pluginManager = new PluginManager(this);
		pluginManager.detectPlugins(new File("plugins"));
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public void disablePlugins() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	public static void main(String[] args) throws Exception {
		BungeeCord proxy = new BungeeCord();
		ProxyServer.setInstance(proxy);
		proxy.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("end");) {
			String[] words = line.trim().split(" ", 3);
			ProxiedPlayer player = words.length > 1 ? proxy.getPlayer(words[1]) : null;
			if (words[0].equals("join") && words.length == 2) {
				proxy.connect(words[1]);
			} else if (words.length > 1 && (words[0].equals("as") || words[0].equals("perm") || words[0].equals("quit")) && player == null) {
				System.out.println("No player " + words[1] + " is connected.");
			} else if (words[0].equals("as") && words.length == 3) {
				if (!proxy.pluginManager.dispatchCommand(player, words[2])) {
					player.sendMessage("Unknown command.");
				}
			} else if (words[0].equals("perm") && words.length == 3) {
				System.out.println(player.getName() + " has " + words[2] + ": " + player.hasPermission(words[2]));
			} else if (words[0].equals("quit") && words.length == 2) {
				proxy.disconnect(player);
			} else if (words[0].equals("reload")) {
				proxy.disablePlugins();
				proxy.enablePlugins();
			} else if (!words[0].isEmpty() && !proxy.pluginManager.dispatchCommand(proxy.console, line.trim())) {
				System.out.println("Unknown command.");
			}
		}
		proxy.disablePlugins();
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return new ArrayList<ProxiedPlayer>(players.values());
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CommandSender getConsole() {
		return console;
	}

	@Override
	public Collection<String> getDisabledCommands() {
		// Always empty, where BungeeCord returns the commands that its configuration disables.
		return Collections.emptyList();
	}

	/**
	 * Asked only whether commands are logged: they are not.
	 */
	@Override
	public ProxyConfig getConfig() {
		return (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[] { ProxyConfig.class }, (self, method, args) -> false);
	}

	@Override
	public String getTranslation(String name, Object... args) {
		// Gives back the key unchanged and ignores the arguments, where BungeeCord looks the key
		// up in its message bundle and formats it with them.
		return name;
	}

	@Override
	public String getName() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop(String reason) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void registerChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<String> getChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getGameVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getProtocolVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public File getPluginsFolder() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TaskScheduler getScheduler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getOnlineCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(String message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent... message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String match) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Title createTitle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}
}
