package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/**
 * Stand-in for a Spigot server: its online players, console, commands, plugins and scoreboard.
 * Every message to the console is printed with "[CONSOLE]" before it.
 */
public class Server {

	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, UUID> joined = new HashMap<String, UUID>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	/**
	 * As on a Spigot server: the online player whose name starts with the given one, whatever its
	 * case, the shortest such name first (so an exact name wins), or null.
	 */
	public Player getPlayer(String name) {
		Player found = null;
		for (Player player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase()) && (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}

	/**
	 * The online player of that name, whatever its case, or null.
	 */
	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * The player of that name with the UUID it last joined with, whatever its case; else, as on an
	 * offline-mode server, the UUID that the name would join with.
	 */
	public OfflinePlayer getOfflinePlayer(String name) {
		UUID uuid = joined.containsKey(name.toLowerCase()) ? joined.get(name.toLowerCase()) : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return () -> uuid;
	}

	public void addPlayer(Player player) {
		players.put(player.getName().toLowerCase(), player);
		joined.put(player.getName().toLowerCase(), player.getUniqueId());
	}

	public void removePlayer(Player player) {
		players.remove(player.getName().toLowerCase());
	}

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName(), command);
	}

	public void unregisterCommands(JavaPlugin plugin) {
		commands.values().removeIf(command -> command.getPlugin() == plugin);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Runs a registered plugin command, or the server command "scoreboard teams remove <team>".
	 * False when neither is meant.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		if (commandLine.startsWith("scoreboard teams remove ") && words.length == 4) {
			Team team = scoreboardManager.getMainScoreboard().getTeam(words[3]);
			if (team == null) {
				sender.sendMessage("No team was found by the name '" + words[3] + "'");
			} else {
				team.unregister();
				sender.sendMessage("Removed team " + words[3]);
			}
			return true;
		}
		PluginCommand command = getPluginCommand(words[0]);
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
