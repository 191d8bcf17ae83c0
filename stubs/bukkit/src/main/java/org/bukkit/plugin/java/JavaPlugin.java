package org.bukkit.plugin.java;

import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

/**
 * Stand-in for the Bukkit API's JavaPlugin: a plugin that the server enables and disables.
 */
public abstract class JavaPlugin {

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * A file out of the plugin's own jar (or classpath), or null.
	 */
	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	/**
	 * Only a command that this plugin's plugin.yml declares, else null.
	 */
	public PluginCommand getCommand(String name) {
		PluginCommand command = getServer().getPluginCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}
}
