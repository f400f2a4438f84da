/*
 * Groups a session count with the list of its Round records.
 */
package com.welrara.game4one;

import java.util.ArrayList;

public class Session {
	public int sessions;
	public ArrayList<Round> rounds = new ArrayList<Round>();

}
