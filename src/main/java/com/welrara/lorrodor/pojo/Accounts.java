/*
 * Carries one account entry as a mutable bean on top of RootPojo: eight String fields, each with a
 * plain getter and setter.
 */
package com.welrara.lorrodor.pojo;

/**
 * All values, even amounts, times and day counts, stay as Strings, so a caller must parse them
 * before doing arithmetic or comparing them.
 */
public class Accounts extends RootPojo {
	private String account_id; // 账户id
	private String init_fund; // 初始金额
	private String join_time; // 参加时间
	private String match_id; // 比赛id
	private String match_name; // 比赛名字
	private String u_id; //用户id
	private String u_nick; //用户昵称
	private String vip_valid_days; //会员有效时间

	/**
	 * No accessor validates or converts its value, and a field that was never set reads back as
	 * null.
	 */
	public String getAccount_id() {
		return account_id;
	}
	public String getInit_fund() {
		return init_fund;
	}
	public String getJoin_time() {
		return join_time;
	}
	public String getMatch_id() {
		return match_id;
	}
	public String getMatch_name() {
		return match_name;
	}
	public String getU_id() {
		return u_id;
	}
	public String getU_nick() {
		return u_nick;
	}
	public String getVip_valid_days() {
		return vip_valid_days;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public void setInit_fund(String init_fund) {
		this.init_fund = init_fund;
	}
	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
	public void setMatch_name(String match_name) {
		this.match_name = match_name;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public void setU_nick(String u_nick) {
		this.u_nick = u_nick;
	}
	public void setVip_valid_days(String vip_valid_days) {
		this.vip_valid_days = vip_valid_days;
	}
	 
}
