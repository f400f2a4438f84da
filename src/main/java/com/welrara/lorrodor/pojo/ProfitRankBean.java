/*
 * Holds profit ranking data in three parallel groups with the prefixes m, t and w. Each group has
 * a profit string, an int rank and an int rise. The accessors keep the lower-case prefix, as in
 * getmProfit and settRank.
 */
package com.welrara.lorrodor.pojo;

/**
 * 收益排名
 */

public class ProfitRankBean extends RootPojo {
	private String mProfit;
	/**
	 * Ranks and rises are ints and read 0 when never set. Profits are strings and read null.
	 */
	private int mRank;
	private int mRise;
	private String tProfit;
	private int tRank;
	private int tRise;
	private String wProfit;
	private int wRank;
	private int wRise;

	/**
	 * Profits stay as text, so any numeric comparison needs parsing by the caller.
	 */
	public String getmProfit() {
		return mProfit;
	}

	public int getmRank() {
		return mRank;
	}

	public int getmRise() {
		return mRise;
	}

	public String gettProfit() {
		return tProfit;
	}

	public int gettRank() {
		return tRank;
	}

	public int gettRise() {
		return tRise;
	}

	public String getwProfit() {
		return wProfit;
	}

	public int getwRank() {
		return wRank;
	}

	public int getwRise() {
		return wRise;
	}

	public void setmProfit(String mProfit) {
		this.mProfit = mProfit;
	}

	public void setmRank(int mRank) {
		this.mRank = mRank;
	}

	public void setmRise(int mRise) {
		this.mRise = mRise;
	}

	public void settProfit(String tProfit) {
		this.tProfit = tProfit;
	}

	public void settRank(int tRank) {
		this.tRank = tRank;
	}

	public void settRise(int tRise) {
		this.tRise = tRise;
	}

	public void setwProfit(String wProfit) {
		this.wProfit = wProfit;
	}

	public void setwRank(int wRank) {
		this.wRank = wRank;
	}

	public void setwRise(int wRise) {
		this.wRise = wRise;
	}
}
