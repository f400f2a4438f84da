/*
 * Plain holder for one person in a followed list. The user id, nickname and holds are text, while
 * fans, plates and trades are ints that stay zero when never set.
 */
package com.welrara.lorrodor.pojo;

public class FriendMyCattentionDetailBean {
	/**
	 * 普通人员
	 */
	private String userid;
	/*
	 * 粉丝
	 */
	private int fans;
	/*
	 * 能人持股数
	 */
	private String holds;
	/*
	 * 能人昵称
	 */
	private String nickname;
	/*
	 * 能人牛人板数
	 */
	private int plates;
	/*
	 * 能人买卖数
	 */
	private int trades;
	/**
	 * Stored and returned as text, with no parsing.
	 */
	private String zyl;
	public int getFans() {
		return fans;
	}
	public String getHolds() {
		return holds;
	}
	public String getNickname() {
		return nickname;
	}
	public int getPlates() {
		return plates;
	}
	public int getTrades() {
		return trades;
	}
	public String getUserid() {
		return userid;
	}
	public String getZyl() {
		return zyl;
	}
	
	public void setFans(int fans) {
		this.fans = fans;
	}
	public void setHolds(String holds) {
		this.holds = holds;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPlates(int plates) {
		this.plates = plates;
	}
	public void setTrades(int trades) {
		this.trades = trades;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setZyl(String zyl) {
		this.zyl = zyl;
	}
	
}
