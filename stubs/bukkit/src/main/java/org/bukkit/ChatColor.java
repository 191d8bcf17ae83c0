package org.bukkit;

/**
 * Stand-in for the Bukkit API's ChatColor; the translation is handed on to bungeecord-chat, which a
 * Spigot server carries.
 */
public final class ChatColor {

	/**
	 * An altColorChar before a colour or format code becomes '§'; any other stays.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}
}
