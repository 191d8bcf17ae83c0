/*
 * Checks permission lookup on groups and users: node matching, parent chains resolved through the
 * shared GroupManager registry, and a user's own nodes matched by the same rules.
 */
package de.evsalio.tperms;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GroupTest {

	private static ArrayList<String> nodes(String... nodes) {
		// A mutable copy, since Arrays.asList alone gives a fixed-size list.
		return new ArrayList<String>(Arrays.asList(nodes));
	}

	/**
	 * GroupManager.groups is static, so groups added by one test would otherwise still resolve as
	 * parents in the next.
	 */
	@AfterEach
	void clear() {
		GroupManager.groups.clear();
	}

	@Test
	void groupGrantsExactStarQuotedStarAndTrailingWildcard() {
		Group group = new Group("g", nodes("a.b", "kit.*"));
		assertTrue(group.hasPermission("a.b"));
		assertTrue(group.hasPermission("kit.vip"));
		// The trailing wildcard needs the dot: "kitchen" starts with "kit" but is not granted by
		// "kit.*".
		assertFalse(group.hasPermission("kitchen"));
		assertFalse(group.hasPermission("a.c"));
		assertTrue(new Group("all", nodes("*")).hasPermission("any.node"));
		assertTrue(new Group("quoted", nodes("'*'")).hasPermission("any.node"));
	}

	@Test
	void parentChainGrantsUpToTheTopAndAnEmptyParentEndsIt() {
		GroupManager.addGroup("top", nodes("top.node"));
		GroupManager.addGroup("middle", nodes("middle.node"));
		// Parents are named by id and looked up in GroupManager, so only registered groups take
		// part in the chain; child itself is never registered.
		GroupManager.getGroupById("middle").setParent("top");
		Group child = new Group("child", nodes());
		child.setParent("middle");
		assertTrue(child.hasPermission("middle.node"));
		assertTrue(child.hasPermission("top.node"));
		assertFalse(child.hasPermission("other.node"));
		// An empty parent name stops the walk, so top.node, reachable only through middle, is no
		// longer granted.
		child.setParent("");
		assertFalse(child.hasPermission("top.node"));
	}

	@Test
	void aParentThatNamesNoGroupOrAChainThatComesBackGrantsNothingMore() {
		Group orphan = new Group("orphan", nodes());
		orphan.setParent("removed");
		assertFalse(orphan.hasPermission("any.node"));
		GroupManager.addGroup("player", nodes("kit.starter"));
		GroupManager.addGroup("admin", nodes("kit.*"));
		GroupManager.getGroupById("admin").setParent("player");
		// admin and player now name each other, so the lookup must end rather than loop; player
		// still gets kit.vip through its parent admin's kit.*.
		GroupManager.getGroupById("player").setParent("admin");
		assertFalse(GroupManager.getGroupById("admin").hasPermission("fly.use"));
		assertTrue(GroupManager.getGroupById("player").hasPermission("kit.vip"));
	}
	
	@Test
	void userGrantsItsOwnNodesByTheGroupRules() {
		User user = new User("Steve", UUID.randomUUID(), nodes("a.b", "kit.*"));
		assertTrue(user.hasPermission("a.b"));
		assertTrue(user.hasPermission("kit.vip"));
		assertFalse(user.hasPermission("kitchen"));
		assertTrue(new User("Alex", UUID.randomUUID(), nodes("'*'")).hasPermission("any.node"));
		assertFalse(new User("Alex", UUID.randomUUID()).hasPermission("any.node"));
	}
}
