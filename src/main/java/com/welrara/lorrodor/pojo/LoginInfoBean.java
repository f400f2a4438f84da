/*
 * Holds a login's session, match and user identifiers as plain strings, set and read through
 * accessors. printInfo first runs the parent's printInfo and then logs each of the three values at
 * verbose level under the class's simple name.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

public class LoginInfoBean extends RootPojo {

	private final transient String TAG = getClass().getSimpleName();
	private String sessionid;
	private String matchid;
	private String userid;

	/**
	 * getMacthid and setMacthid read and write the matchid field under this spelling.
	 */
	public String getMacthid() {
		return matchid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getUserid() {
		return userid;
	}

	@Override
	public void printInfo() {
		super.printInfo();
		Log4JHSS.v(TAG, "sessionid : " + sessionid);
		Log4JHSS.v(TAG, "macthid : " + matchid);
		Log4JHSS.v(TAG, "userid : " + userid);
	}

	public void setMacthid(String matchid) {
		this.matchid = matchid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
