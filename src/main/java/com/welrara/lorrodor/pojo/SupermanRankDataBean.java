/*
 * Holds one ranking entry for a user in a match as plain string fields, each with a getter and a
 * setter. It extends RootPojo, and nothing in this class converts, trims or checks the values it
 * stores.
 */
package com.welrara.lorrodor.pojo;

public class SupermanRankDataBean extends RootPojo {
	private String userId;// 用户ID

	private String nickName;

	private String attention;

	/**
	 * Counts and rates here are kept as text, so a caller that sorts or does arithmetic on them
	 * must parse them first. A null value stays null.
	 */
	private String saleCount;// 抛售策略次数

	private String tradeTimes;// 调仓次数

	private String successRate;// 成功率

	private String profitRate;// 收益率

	private String matchId;// 比赛ID

	private String totalAssets;/// 总资产

	/**
	 * Each accessor below only reads or writes its own field.
	 */
	public String getAttention() {
		return attention;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getProfitRate() {
		return profitRate;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public String getSuccessRate() {
		return successRate;
	}

	public String getTotalAssets() {
		return totalAssets;
	}

	public String getTradeTimes() {
		return tradeTimes;
	}

	public String getUserId() {
		return userId;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setProfitRate(String profitRate) {
		this.profitRate = profitRate;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public void setSuccessRate(String successRate) {
		this.successRate = successRate;
	}

	public void setTotalAssets(String totalAssets) {
		this.totalAssets = totalAssets;
	}

	public void setTradeTimes(String tradeTimes) {
		this.tradeTimes = tradeTimes;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
