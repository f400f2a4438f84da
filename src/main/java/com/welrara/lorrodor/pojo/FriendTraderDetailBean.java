package com.welrara.lorrodor.pojo;

/**
 * 股友交易的一条
 */
public class FriendTraderDetailBean {
	private String uid;// 交易人ID
	private String aid;// 是否已关注
	private String nickname;
	private String time;
	private String type;// 1:买入 其它:卖出
	private String text;// 以","分隔: [1]股票名称 [2]价格 [3]仓位 [4]数量

	public String getAid() {
		return aid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getText() {
		return text;
	}
	public String getTime() {
		return time;
	}
	public String getType() {
		return type;
	}
	public String getUid() {
		return uid;
	}
}
