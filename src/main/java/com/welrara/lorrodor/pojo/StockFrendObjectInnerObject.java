/*
 * Holds one entry of a friend list: an id, a match id, a nickname, an attention flag and a zyl
 * value. Each is a string with a plain getter and setter and stays null until set.
 */
package com.welrara.lorrodor.pojo;

public class StockFrendObjectInnerObject {
	private String id;
	/**
	 * Kept as text rather than a boolean, so callers test it by comparing strings.
	 */
	private String isAttention;
	private String matchId;
	private String nickname;
	private String zyl;

	public String getId() {
		return id;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getZyl() {
		return zyl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setZyl(String zyl) {
		this.zyl = zyl;
	}
}
