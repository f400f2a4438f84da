package com.welrara.lorrodor.set;

import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.ui.DesktopActivity;

/** The settings tests' users, with names no other test uses, and their way to 设置. */
class Steps {

	private static int users;

	/** A user name no other test uses. */
	static String newName() {
		return "setuser" + (++users);
	}

	/** Registers a new user, logs in from the hub (past the guides) and opens 设置 (the menu's item 8). */
	static DesktopActivity openSet(Person person, String name, String password) {
		person.host.server.users.registerUser(name, password);
		person.host.openHub(true);
		person.login(name, password);
		person.menu(8);
		return person.desktop;
	}
}
