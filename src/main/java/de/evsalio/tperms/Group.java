package de.evsalio.tperms;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A named permission list with an optional parent. The parent is kept as an id and looked up in
 * GroupManager only when a permission is checked.
 */
public class Group {
	
	private String groupId, chatPrefix, tabPrefix, parent;
	private int tabPlace;
	private ArrayList<String> permissions;
	// The groups whose parent is being asked on this thread, so that a parent chain that comes
	// back to one of them ends there.
	private static final ThreadLocal<HashSet<Group>> asking = ThreadLocal.withInitial(HashSet::new);
	
	/**
	 * Defaults: empty prefixes, no parent, tab place 0 and an empty permission list.
	 */
	public Group(String groupId) {
		this.chatPrefix = "";
		this.tabPrefix = "";
		this.parent = null;
		this.tabPlace = 0;
		this.permissions = new ArrayList<String>();
		this.groupId = groupId;
	}
	
	/**
	 * The list passed in is stored as is, so later changes the caller makes to it show up in this
	 * group.
	 */
	public Group(String groupId, ArrayList<String> permissions) {
		this.chatPrefix = "";
		this.tabPrefix = "";
		this.parent = null;
		this.tabPlace = 0;
		this.groupId = groupId;
		this.permissions = permissions;
	}
	
	public Group(String groupId, String chatPrefix, String tabPrefix) {
		this.parent = null;
		this.tabPlace = 0;
		this.permissions = new ArrayList<String>();
		this.groupId = groupId;
		this.chatPrefix = chatPrefix;
		this.tabPrefix = tabPrefix;
	}
	
	public Group(String groupId, String chatPrefix, String tabPrefix, ArrayList<String> permissions) {
		this.parent = null;
		this.tabPlace = 0;
		this.groupId = groupId;
		this.chatPrefix = chatPrefix;
		this.tabPrefix = tabPrefix;
		this.permissions = permissions;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public String getChatPrefix() {
		return chatPrefix;
	}
	
	public void setChatPrefix(String chatPrefix) {
		this.chatPrefix = chatPrefix;
	}
	
	public String getTabPrefix() {
		return tabPrefix;
	}
	
	public void setTabPrefix(String tabPrefix) {
		this.tabPrefix = tabPrefix;
	}
	
	public void setParent(String parent) {
		this.parent = parent;
	}
	
	/**
	 * A null or empty parent is reported as "none"; the field itself keeps the raw value.
	 */
	public String getParent() {
		return (parent != null && !parent.equals("")) ? parent : "none";
	}
	
	public void setTabPlace(int tabPlace) {
		this.tabPlace = tabPlace;
	}
	
	public int getTabPlace() {
		return this.tabPlace;
	}
	
	public ArrayList<String> getPermissions() {
		return permissions;
	}
	
	public void setPermissions(ArrayList<String> permissions) {
		this.permissions = permissions;
	}
	
	/**
	 * Writes to Bungee storage when its permissions file is loaded, otherwise to Spigot storage, so
	 * a proxy, which has no Bukkit class, never loads ConfigurationManagerSpigot.
	 * The whole list is written and the file saved at once; a duplicate is added again.
	 */
	public void addPermission(String permission) {
		permissions.add(permission);
		if (ConfigurationManagerBungee.permissionsBungeeC == null) {
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".permissions", permissions);
			ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
		} else {
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupId + ".permissions", permissions);
			ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		}
	}
	
	/**
	 * Removes only the first matching entry, then rewrites and saves the whole list.
	 */
	public void removePermission(String permission) {
		permissions.remove(permission);
		if (ConfigurationManagerBungee.permissionsBungeeC == null) {
			ConfigurationManagerSpigot.permissionsSpigotC.set("permissions.groups." + groupId + ".permissions", permissions);
			ConfigurationManagerSpigot.saveConfiguration(ConfigurationManagerSpigot.permissionsSpigotC, ConfigurationManagerSpigot.permissionsF);
		} else {
			ConfigurationManagerBungee.permissionsBungeeC.set("permissions.groups." + groupId + ".permissions", permissions);
			ConfigurationManagerBungee.saveConfiguration(ConfigurationManagerBungee.permissionsBungeeC, ConfigurationManagerBungee.permissionsF);
		}
	}
	
	/**
	 * Checks in order: exact match, "*" or its quoted form "'*'", trailing-wildcard prefixes, then
	 * the parent's own check, which climbs further up the chain. A parent id that names no loaded
	 * group, or a chain that comes back to a group already asked, grants nothing more.
	 */
	public boolean hasPermission(String permission) {
		if (permissions.contains(permission)){
			return true;
		}
		for (String perm : permissions) {
			if (perm.equals("'*'") || perm.equals("*")) {
				return true;
			}
			// "node.*" grants every permission starting with "node."
			if (perm.endsWith("*")) {
				// Drops only the trailing '*': "kit.*" becomes "kit.", so "kit.vip" matches and
				// "kitchen" does not.
				perm = perm.substring(0, (perm.length()-1));
				if (permission.startsWith(perm)) {
					return true;
				}
			}
		}
		if (parent != null && !parent.equals("")) {
			Group parentGroup = GroupManager.getGroupById(parent);
			if (parentGroup == null || !asking.get().add(this)) {
				return false;
			}
			try {
				return parentGroup.hasPermission(permission);
			} finally {
				asking.get().remove(this);
			}
		} else {
			return false;
		}
	}
}
