/*
 * Holds the process-wide registry of groups by id and users by UUID in two static HashMaps.
 * Group.hasPermission uses it to resolve parent ids, and the platform managers use it to update a
 * user's group. Every add method builds a new object and puts it, so an existing entry with the
 * same key is replaced. The update methods use replace and do nothing for a key that is not yet
 * present.
 */
package de.evsalio.tperms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

public class GroupManager {
	
	public static HashMap<String, Group> groups = new HashMap<String, Group>();
	public static HashMap<UUID, User> users = new HashMap<UUID, User>();
	
	public static void addUser(String name, UUID uuid) {
		User user = new User(name, uuid);
		users.put(uuid, user);
	}
	
	public static void addUser(String name, UUID uuid, Group group) {
		User user = new User(name, uuid, group);
		users.put(uuid, user);
	}
	
	public static void addUser(String name, UUID uuid, ArrayList<String> permissions) {
		User user = new User(name, uuid, permissions);
		users.put(uuid, user);
	}
	
	public static void addUser(String name, UUID uuid, Group group, ArrayList<String> permissions) {
		User user = new User(name, uuid, group, permissions);
		users.put(uuid, user);
	}
	
	public static User getUser(UUID uuid) {
		return users.get(uuid);
	}
	
	/**
	 * An unknown UUID makes users.get return null, and this call then throws NullPointerException.
	 */
	public static Group getUserGroup(UUID uuid) {
		User user = users.get(uuid);
		return user.getGroup();
	}
	
	public static boolean userExists(UUID uuid) {
		return users.containsKey(uuid);
	}
	
	public static void updateUser(UUID uuid, User user) {
		users.replace(uuid, user);
	}
	
	public static void addGroup(String groupId) {
		Group group = new Group(groupId);
		groups.put(groupId, group);
	}
	
	public static void addGroup(String groupId, ArrayList<String> permissions) {
		Group group = new Group(groupId, permissions);
		groups.put(groupId, group);
	}
	
	public static void addGroup(String groupId, String chatprefix, String tabprefix) {
		// Prefixes are turned from '&' codes into section-sign colour codes, so &c becomes §c. The
		// overloads without prefixes keep both prefixes empty.
		Group group = new Group(groupId, ChatColor.translateAlternateColorCodes('&', chatprefix), ChatColor.translateAlternateColorCodes('&', tabprefix));
		groups.put(groupId, group);
	}
	
	public static void addGroup(String groupId, String chatprefix, String tabprefix, ArrayList<String> permissions) {
		Group group = new Group(groupId, ChatColor.translateAlternateColorCodes('&', chatprefix), ChatColor.translateAlternateColorCodes('&', tabprefix), permissions);
		groups.put(groupId, group);
	}
	
	public static void removeGroup(String groupId) {
		// Groups that name this id as their parent stay unchanged, and their permission checks
		// then stop at the missing parent.
		groups.remove(groupId);
	}
	
	public static Group getGroupById(String groupId) {
		return groups.get(groupId);
	}
	
	public static boolean groupExists(String groupId) {
		return groups.containsKey(groupId);
	}
	
	public static void updateGroup(String groupId, Group group) {
		groups.replace(groupId, group);
	}
}
