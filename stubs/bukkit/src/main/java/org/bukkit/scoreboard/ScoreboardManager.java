package org.bukkit.scoreboard;

/**
 * Stand-in for the Bukkit API's ScoreboardManager: the server's one main scoreboard.
 */
public class ScoreboardManager {

	private final Scoreboard mainScoreboard = new Scoreboard();

	public Scoreboard getMainScoreboard() {
		return mainScoreboard;
	}
}
