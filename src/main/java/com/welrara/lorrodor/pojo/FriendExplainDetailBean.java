package com.welrara.lorrodor.pojo;

/**
 * 股友解盘的一条
 */
public class FriendExplainDetailBean {
	private String uid;// 发表人ID
	private String nickname;// 发表人昵称
	private String time;
	private String text;

	public String getNickname() {
		return nickname;
	}
	public String getText() {
		return text;
	}
	public String getTime() {
		return time;
	}
	public String getUid() {
		return uid;
	}
}
