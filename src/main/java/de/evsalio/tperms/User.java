package de.evsalio.tperms;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A player with a group and an own permission list. The group's nodes are asked by the callers
 * themselves; hasPermission here covers only the user's own list.
 */
public class User {
	
	private String name;
	private UUID uuid;
	private Group group;
	private ArrayList<String> permissions;
	
	/**
	 * Defaults: no group and an empty permission list.
	 */
	public User(String name, UUID uuid) {
		this(name, uuid, null, new ArrayList<String>());
	}
	
	public User(String name, UUID uuid, Group group) {
		this(name, uuid, group, new ArrayList<String>());
	}
	
	public User(String name, UUID uuid, ArrayList<String> permissions) {
		this(name, uuid, null, permissions);
	}
	
	/**
	 * The list passed in is stored as is, so later changes the caller makes to it show up in this
	 * user.
	 */
	public User(String name, UUID uuid, Group group, ArrayList<String> permissions) {
		this.name = name;
		this.uuid = uuid;
		this.group = group;
		this.permissions = permissions;
	}
	
	public Group getGroup() {
		return group;
	}
	
	public void setGroup(Group group) {
		this.group = group;
	}
	
	public ArrayList<String> getPermissions() {
		return permissions;
	}
	
	/**
	 * The user's own nodes follow the rules of Group.hasPermission (exact, "*" or "'*'", trailing
	 * "node.*"), without a parent.
	 */
	public boolean hasPermission(String permission) {
		return new Group(name, permissions).hasPermission(permission);
	}
}
