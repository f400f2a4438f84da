/*
 * Holds one leaderboard row: nickname, user id and the stat for the total, week and day ranges,
 * all as strings. WinsRankNetActivity receives lists of these inside WinsRankList and gives them
 * to its adapter.
 */
package com.welrara.game4net.dataobj;

public class WinsRank {
	private String nickName;
	private String userId;
	private String totalStat;
	private String weekStat;
	private String dayStat;
	public String getDayStat() {
		return dayStat;
	}
	public String getNickName() {
		return nickName;
	}
	public String getTotalStat() {
		return totalStat;
	}
	public String getUserId() {
		return userId;
	}
	public String getWeekStat() {
		return weekStat;
	}
	public void setDayStat(String dayStat) {
		this.dayStat = dayStat;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setTotalStat(String totalStat) {
		this.totalStat = totalStat;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setWeekStat(String weekStat) {
		this.weekStat = weekStat;
	}
	
	
	
	
}
