/*
 * Represents one trade record of a user: nickname, timestamps, post text, trade type and IDs, all
 * as strings. It can be passed between Android components as a Parcelable. writeToParcel writes
 * the eight fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and the framework uses CREATOR to rebuild single instances and arrays. The only constructor
 * takes a Parcel.
 */
package com.welrara.lorrodor.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrara.lorrodor.util.Log4JHSS;

public class StockDetail_data implements Parcelable {

	/**
	 * Transient and recomputed for each instance, so it is not written to the Parcel.
	 */
	private final transient String TAG = getClass().getSimpleName();
	/**
	 * 用户昵称
	 */
	private String nickname;
	/**
	 * 交易时间戳
	 */
	private String time;

	/**
	 * 交易时间：00:00:00
	 */
	private String timeStr;
	/**
	 * 微博内容
	 */
	private String text;
	/**
	 * 交易状态，买入 卖出 全仓买入 ，清仓 ，部分清仓
	 */
	private String type;
	/**
	 * 操作记录ID
	 */
	private String aid;
	/**
	 * 用户id
	 */
	private String uid;
	/**
	 * 股票编码
	 */
	private String stockcode;
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Reordering one side without
	 * the other shifts every value into the wrong field.
	 */
	public StockDetail_data(Parcel in) {
		nickname = in.readString();
		time = in.readString();
		timeStr = in.readString();
		text = in.readString();
		type = in.readString();
		aid = in.readString();
		uid = in.readString();
		stockcode = in.readString();
	}

	public int describeContents() {
		// 0 means the written contents hold no file descriptors.
		return 0;
	}

	public String getAid() {
		return aid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getStockcode() {
		return stockcode;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Logs seven fields; timeStr is not logged.
	 */
	public void printInfo() {

		Log4JHSS.v(TAG, "nickname : " + nickname);
		Log4JHSS.v(TAG, "time : " + time);
		Log4JHSS.v(TAG, "text : " + text);
		Log4JHSS.v(TAG, "type : " + type);
		Log4JHSS.v(TAG, "aid : " + aid);
		Log4JHSS.v(TAG, "uid : " + uid);
		Log4JHSS.v(TAG, "stockcode : " + stockcode);

	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeString accepts null and readString gives back null, so unset fields survive
		// the round trip.
		dest.writeString(nickname);
		dest.writeString(time);
		dest.writeString(timeStr);
		dest.writeString(text);
		dest.writeString(type);
		dest.writeString(aid);
		dest.writeString(uid);
		dest.writeString(stockcode);
	}

	/**
	 * The framework finds this public static field by the name CREATOR, so renaming or removing it
	 * breaks unparcelling.
	 */
	public static final Parcelable.Creator<StockDetail_data> CREATOR = new Creator<StockDetail_data>() {

		@Override
		public StockDetail_data[] newArray(int size) {
			// Returns an array of nulls of the given size for the framework to fill.
			return new StockDetail_data[size];
		}

		@Override
		public StockDetail_data createFromParcel(Parcel source) {
			return new StockDetail_data(source);
		}
	};

}
