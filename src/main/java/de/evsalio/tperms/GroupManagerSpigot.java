/*
 * Performs the same group assignment as the proxy version, but writes to the Spigot permissions
 * file. ConfigurationManagerSpigot.setupConfigs must therefore have run before either method is
 * called.
 */
package de.evsalio.tperms;

import java.util.UUID;

public class GroupManagerSpigot {
	
	/**
	 * The UUID must already be in GroupManager.users. The group id is stored under
	 * permissions.users.<uuid>.group and saved immediately.
	 */
	public static void setUserGroup(UUID uuid, Group group) {
		User user = GroupManager.users.get(uuid);
		user.setGroup(group);
		GroupManager.updateUser(uuid, user);
		
		ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + uuid + ".group", group.getGroupId());
		ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
	}
	
	/**
	 * Only the file entry under the name changes, and no User object is updated.
	 */
	public static void setUserGroup(String name, Group group) {
		ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.users." + name + ".group", group.getGroupId());
		ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
	}
}
