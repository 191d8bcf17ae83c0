package org.bukkit.permissions;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bukkit API's PermissibleBase, which answers a player's permission checks: from
 * its attachments (nodes set by plugins), then from its recalculated permissions, both empty here.
 */
public class PermissibleBase implements Permissible {

	private List<Map<String, Boolean>> attachments = new LinkedList<Map<String, Boolean>>();
	private Map<String, Boolean> permissions = new HashMap<String, Boolean>();

	/**
	 * The checks are made for the player given; its own state is kept here.
	 */
	public PermissibleBase(Permissible player) {
	}

	public boolean hasPermission(String inName) {
		String name = inName.toLowerCase();
		for (Map<String, Boolean> attachment : attachments) {
			if (attachment.containsKey(name)) {
				return attachment.get(name);
			}
		}
		return Boolean.TRUE.equals(permissions.get(name));
	}

	public boolean hasPermission(Permission perm) {
		return hasPermission(perm.getName());
	}
}
