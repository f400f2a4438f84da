/*
 * Holds one player's entry: id, name, picture URL, status and result codes, coins won, win
 * percent, win, loss and streak counts, a position and an insertion time. Only getters and
 * setters, which store and return values unchanged. winCoin and winPercent are strings, while the
 * counts are ints.
 */
package com.welrara.game4net.dataobj;

public class Player {
	private String id;
	private String name;
	/** 头像URL */
	private String picUrl;
	/** 1为多 2为空 */
	private int status;
	/** 胜负信息 */
	private int result;

	/** 赚取游币 */
	private String winCoin;
	/** 胜率 */
	private String winPercent;
	/** 赢次数 */
	private int winCount;
	/** 输次数 */
	private int loseNo;
	/** 连胜次数 */
	private int winStreak;
	
	/** 我的位置 0从1开始*/
	private int winNo;
	/** 插入时间*/
	private int time;
	
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	/**
	 * The field javadoc names 1 and 2 as status values, but nothing here checks the range.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getWinCoin() {
		return winCoin;
	}
	public void setWinCoin(String winCoin) {
		this.winCoin = winCoin;
	}
	public String getWinPercent() {
		return winPercent;
	}
	public void setWinPercent(String winPercent) {
		this.winPercent = winPercent;
	}
	public int getWinCount() {
		return winCount;
	}
	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
	public int getLoseNo() {
		return loseNo;
	}
	public void setLoseNo(int loseNo) {
		this.loseNo = loseNo;
	}
	public int getWinStreak() {
		return winStreak;
	}
	public void setWinStreak(int winStreak) {
		this.winStreak = winStreak;
	}
	/**
	 * Per the field javadoc the position counts from 1; the setter stores any int as given.
	 */
	public int getWinNo() {
		return winNo;
	}
	public void setWinNo(int winNo) {
		this.winNo = winNo;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	
	
	

}
