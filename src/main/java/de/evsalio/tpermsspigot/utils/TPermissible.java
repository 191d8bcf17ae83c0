/*
 * Answers a player's permission checks from the player's group and then the player's own user
 * record, instead of the base class's attachment logic. The static helper installs such a
 * permissible into a player object through reflection, first moving the old permissible's
 * attachments and permissions onto it.
 */
package de.evsalio.tpermsspigot.utils;

import de.evsalio.tperms.ConfigurationManagerSpigot;
import de.evsalio.tperms.Group;
import de.evsalio.tperms.GroupManager;
import de.evsalio.tperms.User;

import java.lang.reflect.Field;

import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.Permission;

public class TPermissible extends PermissibleBase {

    /**
     * Its UUID keys both the group and the user lookup on every check.
     */
    Player player;

    public TPermissible(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public boolean hasPermission(String inName) {
        Group group = GroupManager.getUserGroup(player.getUniqueId());
        User user = GroupManager.getUser(player.getUniqueId());
        // The group is asked first; a grant from either the group or the user returns true.
        if (group.hasPermission(inName)) {
            return true;
        } else if (user.hasPermission(inName)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPermission(Permission perm) {
        Group group = GroupManager.getUserGroup(player.getUniqueId());
        User user = GroupManager.getUser(player.getUniqueId());
        // Only the permission's name is looked up, so checks behave exactly like the string
        // overload.
        if (group.hasPermission(perm.getName())) {
            return true;
        } else if (user.hasPermission(perm.getName())) {
            return true;
        }
        return false;
    }

    // Replaces the player's permissible via reflection, carrying over the existing attachments and permissions.
    public static void injectPlayer(Player player, Permissible permissible) {
        try {
            // The class name comes from the Spigot config key "package"; that class must declare
            // the field "perm".
            Class<?> craftHuman = Class.forName(ConfigurationManagerSpigot.configSpigotC.getString("package"));
            Field perm = craftHuman.getDeclaredField("perm");
            perm.setAccessible(true);
            PermissibleBase oldPerm = (PermissibleBase) perm.get(player);

            Field attachments = PermissibleBase.class.getDeclaredField("attachments");
            attachments.setAccessible(true);
            attachments.set(permissible, attachments.get(oldPerm));

            Field permissions = PermissibleBase.class.getDeclaredField("permissions");
            permissions.setAccessible(true);
            permissions.set(permissible, permissions.get(oldPerm));

            // The swap comes last, so the player only gets the new permissible once its state is
            // set.
            perm.set(player, permissible);

        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException | ClassNotFoundException e) {
            // If any step fails, the stack trace is printed and the player keeps the old
            // permissible.
            e.printStackTrace();
        }

    }
}
