package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's Scoreboard: its teams by name.
 */
public class Scoreboard {

	final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	/**
	 * A copy, so a caller may remove teams while it walks through it.
	 */
	public Set<Team> getTeams() {
		return new LinkedHashSet<Team>(teams.values());
	}

	/**
	 * Null when no team has that name.
	 */
	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		Team team = new Team(this, name);
		teams.put(name, team);
		return team;
	}
}
