/*
 * Copies the bundled config.yml and permissions.yml into plugins/T-Perms when they are absent, and
 * loads them through Bukkit's YamlConfiguration into static fields. Unlike the Bungee
 * setupConfigs, this one adds no groups to GroupManager. setupLanguage reads configSpigotC, so
 * setupConfigs must run first.
 */
package de.evsalio.tperms;

import de.evsalio.tpermsspigot.TPermsSpigot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationManagerSpigot {
	
	public static String prefix = "§8[§bT-Perms§8] §f";
	
	public static Locale currentLocale;
	public static ResourceBundle messages;
	
	public static File configF = new File("plugins/T-Perms/", "config.yml");
	public static FileConfiguration configSpigotC;
	
	public static File permissionsF = new File("plugins/T-Perms/", "permissions.yml");
	public static FileConfiguration permissionsSpigotC;

	public static void setupConfigs(TPermsSpigot pl) {
				
		if (!configF.exists()) {
			configF.getParentFile().mkdirs();
			copy(pl.getResource("config.yml"), configF);
		}
		
		configSpigotC = YamlConfiguration.loadConfiguration(configF);
		
		if (!permissionsF.exists()) {
			permissionsF.getParentFile().mkdirs();
			copy(pl.getResource("permissions.yml"), permissionsF);
		}
		
		permissionsSpigotC = YamlConfiguration.loadConfiguration(permissionsF);
	}
	
	public static void setupLanguage() {
		// With a value like en_US, language is en and country US, and the lang bundle then
		// resolves with the usual ResourceBundle fallback.
		String language = configSpigotC.getString("language").split("_")[0];
		String country = configSpigotC.getString("language").split("_")[1];
		
		currentLocale = new Locale(language, country);
		messages = ResourceBundle.getBundle("lang", currentLocale);
	}
	
	public static void saveConfiguration(FileConfiguration config, File file) {
		try {
			config.options().copyDefaults();
			// An IOException is printed and swallowed, so a failed save leaves the file as it was
			// without telling the caller.
			config.save(file);
		} catch (IOException io) {
			io.printStackTrace();
		}	
	}
	
	public static void copy(InputStream in, File f) {
	    try {
	        OutputStream out = new FileOutputStream(f);
	        byte[] buf = new byte[1024];
	        int len;
	        // Reads up to 1024 bytes per pass until read returns 0 or -1.
	        while((len=in.read(buf))>0){
	            out.write(buf,0,len);
	        }
	        out.close();
	        in.close();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
	  }	
}
