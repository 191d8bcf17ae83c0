/*
 * Creates the T-Perms data folder and copies the bundled config.yml and permissions.yml into it
 * when they are missing. It then loads both as YAML into static fields and builds a Group for
 * every id in permissions.grouplist into GroupManager.groups. setupConfigs must run before
 * setupLanguage, which reads the language key. It must also run before Group.addPermission or
 * removePermission, because those write to this storage once permissionsBungeeC is non-null.
 */
package de.evsalio.tperms;

import de.evsalio.tpermsbungee.TPermsBungee;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ConfigurationManagerBungee {
	
	public static String prefix = "§8[§bT-Perms§8] §f";
	
	public static Locale currentLocale;
	public static ResourceBundle messages;
	
	public static File configF = new File("plugins/T-Perms/", "config.yml");
	public static Configuration configBungeeC;
	
	public static File permissionsF = new File("plugins/T-Perms/", "permissions.yml");
	public static Configuration permissionsBungeeC;
	
	public static void setupConfigs(TPermsBungee pl) throws IOException {
		
		if (!configF.exists()) {
			configF.getParentFile().mkdirs();
			// Only a missing file is copied, so edits made on disk survive restarts.
			copy(pl.getResourceAsStream("config.yml"), configF);
		}
		if (!permissionsF.exists()) {
			permissionsF.getParentFile().mkdirs();
			copy(pl.getResourceAsStream("permissions.yml"), permissionsF);
		}
		
		configBungeeC = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configF);
		permissionsBungeeC = ConfigurationProvider.getProvider(YamlConfiguration.class).load(permissionsF);
		
		// A group id listed twice ends up as one map entry, with the later Group replacing the
		// earlier one. The parent is kept as an id and resolved through GroupManager only when a
		// permission is checked.
		for (String groupId : permissionsBungeeC.getStringList("permissions.grouplist")) {
			Group group = new Group(groupId);
			if (permissionsBungeeC.getStringList("permissions.groups." + groupId + ".permissions") != null) {
				group.setPermissions((ArrayList<String>) permissionsBungeeC.getStringList("permissions.groups." + groupId + ".permissions"));
			}
			if (permissionsBungeeC.getString("permissions.groups." + groupId + ".parent") != null) {
				group.setParent(permissionsBungeeC.getString("permissions.groups." + groupId + ".parent"));
			}
			GroupManager.groups.put(groupId, group);
		}
	}
	
	public static void setupLanguage() {
		// A value such as de_DE gives language de and country DE. A value without an underscore
		// throws ArrayIndexOutOfBoundsException at the split.
		String language = configBungeeC.getString("language").split("_")[0];
		String country = configBungeeC.getString("language").split("_")[1];
		
		currentLocale = new Locale(language, country);
		messages = ResourceBundle.getBundle("lang", currentLocale);
	}
	
	/**
	 * Failures are printed, not thrown, so callers carry on with the in-memory state.
	 */
	public static void saveConfiguration(Configuration config, File file) {
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
		} catch (IOException io) {
			io.printStackTrace();
		}	
	}
	
	public static void copy(InputStream in, File f) {
	    try {
	        OutputStream out = new FileOutputStream(f);
	        byte[] buf = new byte[1024];
	        int len;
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
