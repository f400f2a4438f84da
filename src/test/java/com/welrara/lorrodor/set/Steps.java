package com.welrara.lorrodor.set;

import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.ui.DesktopActivity;

import org.junit.Before;

/** What the settings tests share: the host and its user, user names no other test uses, the way to 设置. */
public abstract class Steps {

	private static int users;
	Host host;
	Person person;

	@Before
	public void startHost() throws Exception {
		host = new Host();
		person = new Person(host);
	}

	/** A user name no other test uses. */
	static String newName() {
		return "setuser" + (++users);
	}

	/** Registers a new user, logs in from the hub (past the guides) and opens 设置 (the menu's item 8). */
	DesktopActivity openSet(String name, String password) {
		host.server.users.registerUser(name, password);
		host.openHub(true);
		person.login(name, password);
		person.menu(8);
		return person.desktop;
	}
}
