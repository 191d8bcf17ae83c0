package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's PluginManager: loads a plugin jar as a server does, enables and
 * disables it, and hands events to the @EventHandler methods of the listeners it registered.
 */
public class PluginManager {

	private final Server server;
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * The main class that the jar's plugin.yml names, made in a class loader over the jar.
	 */
	public JavaPlugin loadPlugin(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		return (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
	}

	/**
	 * Registers the commands that the plugin's plugin.yml declares, then enables it.
	 */
	public void enablePlugin(JavaPlugin plugin) {
		Map<String, Object> description = new Yaml().load(plugin.getResource("plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		if (commands != null) {
			for (Object name : commands.keySet()) {
				server.registerCommand(new PluginCommand(name.toString(), plugin));
			}
		}
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		server.unregisterCommands(plugin);
		listeners.values().removeIf(owner -> owner == plugin);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Each registered @EventHandler method that takes this kind of event is called with it; an
	 * exception in one is reported and the others still run.
	 */
	public void callEvent(PlayerEvent event) {
		for (Listener listener : new ArrayList<Listener>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
