/*
 * Mutable container holding the list of Round records for one play.
 */
package com.welrara.game4one;

import java.util.ArrayList;

public class Plays {
	public ArrayList<Round> rounds = new ArrayList<Round>();
}
