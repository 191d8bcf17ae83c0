/*
 * Runs one plugin jar against the stub server. It builds a Server, then loads and enables the
 * plugin. It then turns each line of standard input into a join, a command, a chat, a quit or a
 * reload, until "stop" or the end of input, and disables the plugin at the end.
 */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftHumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;

/**
 * Stand-in for a Spigot server's console. It loads the plugin jar given as argument, enables it and
 * reads lines from standard input: a plugin command (run by the console), "join NAME",
 * "as NAME COMMAND LINE", "perm NAME NODE", "chat NAME MESSAGE", "tab", "quit NAME", "reload" and
 * "stop". It works in the folder it is started in.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		// Unlike CraftBukkit's Main, which parses server options and loads every jar in plugins/,
		// this takes the path of its one plugin jar as the first argument.
		File jar = new File(args[0]);
		Server server = new Server();
		Bukkit.setServer(server);
		PluginManager pluginManager = server.getPluginManager();
		JavaPlugin plugin = pluginManager.loadPlugin(jar);
		pluginManager.enablePlugin(plugin);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split(" ", 3);
			Player player = words.length > 1 ? server.getPlayerExact(words[1]) : null;
			if (player == null && words.length > 1 && Arrays.asList("as", "perm", "chat", "quit").contains(words[0])) {
				System.out.println("No player " + words[1] + " is online.");
				continue;
			}
			try {
				if (words[0].equals("join") && words.length == 2) {
					// The offline-mode UUID, the same on every join.
					player = new CraftHumanEntity(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
					server.addPlayer(player);
					PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + words[1] + " joined the game");
					pluginManager.callEvent(event);
					System.out.println(event.getJoinMessage());
				} else if (words[0].equals("as") && words.length == 3) {
					if (!server.dispatchCommand(player, words[2])) {
						player.sendMessage("Unknown command.");
					}
				} else if (words[0].equals("perm") && words.length == 3) {
					System.out.println(player.getName() + " has " + words[2] + ": " + player.hasPermission(words[2]));
				} else if (words[0].equals("chat") && words.length == 3) {
					AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, words[2]);
					pluginManager.callEvent(event);
					System.out.println(String.format(event.getFormat(), player.getName(), event.getMessage()));
				} else if (words[0].equals("tab")) {
					for (Player online : server.getOnlinePlayers()) {
						String team = "none";
						for (Team each : server.getScoreboardManager().getMainScoreboard().getTeams()) {
							team = each.hasEntry(online.getName()) ? each.getName() : team;
						}
						System.out.println(online.getName() + ": team " + team + ", list name " + ((CraftHumanEntity) online).getPlayerListName());
					}
				} else if (words[0].equals("quit") && words.length == 2) {
					PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
					pluginManager.callEvent(event);
					System.out.println(event.getQuitMessage());
					server.removePlayer(player);
				} else if (words[0].equals("reload")) {
					pluginManager.disablePlugin(plugin);
					plugin = pluginManager.loadPlugin(jar);
					pluginManager.enablePlugin(plugin);
				} else if (!words[0].isEmpty() && !server.dispatchCommand(server.getConsoleSender(), line.trim())) {
					System.out.println("Unknown command.");
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		pluginManager.disablePlugin(plugin);
	}
}
