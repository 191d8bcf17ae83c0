/*
 * Rewrites the chat format when useCustomChat is set, building it from the sender's group chat
 * prefix, name and message, either from the configured chat_format template or from a built-in
 * layout.
 */
package de.evsalio.tpermsspigot.listener;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tpermsspigot.TPermsSpigot;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	public ChatListener(TPermsSpigot tperms) {
		tperms.getServer().getPluginManager().registerEvents(this, tperms);
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if(!ConfigurationManagerSpigot.configSpigotC.getBoolean("useCustomChat")) {
			return;
		} else {
			Player p = e.getPlayer();
			Group group = GroupManager.getUserGroup(p.getUniqueId());
			// The message becomes part of a format string, so '%' must be escaped
			String message = e.getMessage().replace("%", "%%");
			String format = "";
			// Template placeholders %GROUP%, %NAME%, %MESSAGE% and %PREFIX% are substituted in
			// that order; the message goes in already escaped, e.g. "50%" as "50%%", which the
			// event's format later prints as "50%".
			if(ConfigurationManagerSpigot.configSpigotC.contains("chat_format")) {
				format = ConfigurationManagerSpigot.configSpigotC.getString("chat_format");
			} else {
				format = ChatColor.translateAlternateColorCodes('&', group.getChatPrefix()) + " §f" + p.getName() + " §7» §f" + message;
			}
			format = format.replace("%GROUP%", ChatColor.translateAlternateColorCodes('&', group.getChatPrefix()));
			format = format.replace("%NAME%", p.getName());
			format = format.replace("%MESSAGE%", message);
			format = format.replace("%PREFIX%", ConfigurationManagerSpigot.prefix);
			// '&' color codes are translated across the whole result, including the player's
			// message text.
			e.setFormat(ChatColor.translateAlternateColorCodes('&', format));
		}
	}
}
