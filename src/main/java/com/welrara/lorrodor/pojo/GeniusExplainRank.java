/*
 * Holds one ranking entry with every value as a string. Accessor names differ in case from the
 * fields: getLastpush, getLasttime, getNickname and getUserid read lastPush, lastTime, nickName
 * and userID. lastTimeStr is separate from lastTime and changes only through setLastTimeStr, so
 * setting one does not update the other.
 */
package com.welrara.lorrodor.pojo;

public class GeniusExplainRank {
	private String at;
	private String hot;
	private String lastPush;
	private String lastTime;
	private String lastTimeStr;
	private String nickName;
	private String times;
	private String userID;

	public String getAt() {
		return at;
	}

	public String getHot() {
		return hot;
	}

	public String getLastTimeStr() {
		return lastTimeStr;
	}

	public String getLastpush() {
		return lastPush;
	}

	public String getLasttime() {
		return lastTime;
	}

	public String getNickname() {
		return nickName;
	}

	public String getTimes() {
		return times;
	}

	public String getUserid() {
		return userID;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public void setLastTimeStr(String lastTimeStr) {
		this.lastTimeStr = lastTimeStr;
	}

	public void setLastpush(String lastpush) {
		this.lastPush = lastpush;
	}

	public void setLasttime(String lasttime) {
		this.lastTime = lasttime;
	}

	public void setNickname(String nickname) {
		this.nickName = nickname;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setUserid(String userid) {
		this.userID = userid;
	}

}
