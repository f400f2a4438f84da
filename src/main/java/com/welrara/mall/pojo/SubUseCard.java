/*
 * Plain bean tying an account and nickname to a match id and name. vipValidDays is held as a
 * String, so callers must convert it before any arithmetic. The class does not implement
 * Serializable.
 */
package com.welrara.mall.pojo;

public class SubUseCard {
	private String matchId;
	private String matchName;
	private String accountId;
	private String vipValidDays;
	private String nickName;

	public String getAccountId() {
		return accountId;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getMatchName() {
		return matchName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getVipValidDays() {
		return vipValidDays;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setVipValidDays(String vipValidDays) {
		this.vipValidDays = vipValidDays;
	}
}
