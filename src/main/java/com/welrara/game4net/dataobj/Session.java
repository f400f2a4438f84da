package com.welrara.game4net.dataobj;

import java.util.ArrayList;

/**
 * 一段数据
 */
public class Session {
	/**
	 * 是第几段
	 */
	public int sessions;
	/**
	 * 这一段的回合
	 */
	public ArrayList<Round> rounds= new ArrayList<Round>();
	
}
