package com.welrara.lorrodor.pojo;

/**
 * 比赛周/月排名的一名
 */
public class EventRankBean {

	private String nickname;
	private String yll;// 盈利率

	public String getNickname() {
		return nickname;
	}

	public String getYll() {
		return yll;
	}
}
