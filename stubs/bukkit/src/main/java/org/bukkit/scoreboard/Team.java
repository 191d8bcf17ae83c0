package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's Team: a named set of entries (player names) on a scoreboard.
 */
public class Team {

	private final Scoreboard scoreboard;
	private final String name;
	private final Set<String> entries = new LinkedHashSet<String>();

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasEntry(String entry) {
		return entries.contains(entry);
	}

	public void addEntry(String entry) {
		entries.add(entry);
	}

	public boolean removeEntry(String entry) {
		return entries.remove(entry);
	}

	/**
	 * Takes the team off its scoreboard.
	 */
	public void unregister() {
		scoreboard.teams.remove(name);
	}
}
