/*
 * Grants proxy permission checks for players whose group or personal permission list contains the
 * requested node.
 */
package de.evsalio.tpermsbungee.listener;

import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tperms.User;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PermissionCheckEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class PermissionCheckListener implements Listener{
	/**
	 * LOWEST priority runs this before other listeners, so handlers that run later can still
	 * change the result.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onPermissionCheck(PermissionCheckEvent e){
		ProxiedPlayer p = e.getSender() instanceof ProxiedPlayer ? (ProxiedPlayer) e.getSender() : null;
		if(p == null) return;
		Group group = GroupManager.getUserGroup(p.getUniqueId());
		User user = GroupManager.getUser(p.getUniqueId());
		// Only ever sets true. When neither the group nor the user has the node, the event keeps
		// the result it already had, and non-player senders are left untouched.
		if(group.hasPermission(e.getPermission())){
			e.setHasPermission(true);
			return;
		}
		if(user.hasPermission(e.getPermission())){
			e.setHasPermission(true);
			return;
		}
	}
}
