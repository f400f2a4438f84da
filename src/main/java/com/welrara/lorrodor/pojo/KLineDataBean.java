/*
 * Carries a quote snapshot (code, name, prices, volume, money, time and five sell and five buy
 * levels) as twenty String fields that can pass through an Android Parcel. writeToParcel writes
 * the fields in a fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR is the entry point Android uses to rebuild instances. Because both sides rely only on
 * position, the two field lists must stay in step.
 */
package com.welrara.lorrodor.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class KLineDataBean implements Parcelable{
	/**
	 * Takes all twenty values by position and all of them are Strings, so swapping two arguments
	 * still compiles but stores the values in the wrong fields. The parameter order matches the
	 * field order used for parcelling.
	 */
	public KLineDataBean(String code, String name, String curPrice,
			String openPrice, String yesClosePrice, String highPrice,
			String lowPrice, String totalAmount, String totalMoney,
			String time, String sell_1, String sell_2, String sell_3,
			String sell_4, String sell_5, String buy_1, String buy_2,
			String buy_3, String buy_4, String buy_5) {
		super();
		this.code = code;
		this.name = name;
		this.curPrice = curPrice;
		this.openPrice = openPrice;
		this.yesClosePrice = yesClosePrice;
		this.highPrice = highPrice;
		this.lowPrice = lowPrice;
		this.totalAmount = totalAmount;
		this.totalMoney = totalMoney;
		this.time = time;
		this.sell_1 = sell_1;
		this.sell_2 = sell_2;
		this.sell_3 = sell_3;
		this.sell_4 = sell_4;
		this.sell_5 = sell_5;
		this.buy_1 = buy_1;
		this.buy_2 = buy_2;
		this.buy_3 = buy_3;
		this.buy_4 = buy_4;
		this.buy_5 = buy_5;
	}
	private String code;
	private String name;
	private String curPrice;
	private String openPrice;
	private String yesClosePrice;
	private String highPrice;
	private String lowPrice;
	private String totalAmount;
	private String totalMoney;
	private String time;
	/**
	 * Each depth level is kept as one raw string, sell_1 through sell_5 and buy_1 through buy_5,
	 * with no parsing into price and size.
	 */
	private String sell_1;
	private String sell_2;
	private String sell_3;
	private String sell_4;
	private String sell_5;
	private String buy_1;
	private String buy_2;
	private String buy_3;
	private String buy_4;
	private String buy_5;
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getCurPrice() {
		return curPrice;
	}
	public String getOpenPrice() {
		return openPrice;
	}
	public String getYesClosePrice() {
		return yesClosePrice;
	}
	public String getHighPrice() {
		return highPrice;
	}
	public String getLowPrice() {
		return lowPrice;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public String getTime() {
		return time;
	}
	public String getSell_1() {
		return sell_1;
	}
	public String getSell_2() {
		return sell_2;
	}
	public String getSell_3() {
		return sell_3;
	}
	public String getSell_4() {
		return sell_4;
	}
	public String getSell_5() {
		return sell_5;
	}
	public String getBuy_1() {
		return buy_1;
	}
	public String getBuy_2() {
		return buy_2;
	}
	public String getBuy_3() {
		return buy_3;
	}
	public String getBuy_4() {
		return buy_4;
	}
	public String getBuy_5() {
		return buy_5;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCurPrice(String curPrice) {
		this.curPrice = curPrice;
	}
	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}
	public void setYesClosePrice(String yesClosePrice) {
		this.yesClosePrice = yesClosePrice;
	}
	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setSell_1(String sell_1) {
		this.sell_1 = sell_1;
	}
	public void setSell_2(String sell_2) {
		this.sell_2 = sell_2;
	}
	public void setSell_3(String sell_3) {
		this.sell_3 = sell_3;
	}
	public void setSell_4(String sell_4) {
		this.sell_4 = sell_4;
	}
	public void setSell_5(String sell_5) {
		this.sell_5 = sell_5;
	}
	public void setBuy_1(String buy_1) {
		this.buy_1 = buy_1;
	}
	public void setBuy_2(String buy_2) {
		this.buy_2 = buy_2;
	}
	public void setBuy_3(String buy_3) {
		this.buy_3 = buy_3;
	}
	public void setBuy_4(String buy_4) {
		this.buy_4 = buy_4;
	}
	public void setBuy_5(String buy_5) {
		this.buy_5 = buy_5;
	}
	/**
	 * Reads strings in exactly the order writeToParcel writes them. If a field were added in one
	 * method but not at the same spot in the other, every later value would shift, for example a
	 * new write after name would land in curPrice.
	 */
	public KLineDataBean(Parcel in) {
		this.code =in.readString();
		this.name =in.readString();
		this.curPrice =in.readString();
		this.openPrice =in.readString();
		this.yesClosePrice =in.readString();
		this.highPrice =in.readString();
		this.lowPrice =in.readString();
		this.totalAmount =in.readString();
		this.totalMoney =in.readString();
		this.time =in.readString();
		this.sell_1 =in.readString();
		this.sell_2 =in.readString();
		this.sell_3 =in.readString();
		this.sell_4 =in.readString();
		this.sell_5 =in.readString();
		this.buy_1 =in.readString();
		this.buy_2 =in.readString();
		this.buy_3 =in.readString();
		this.buy_4 =in.readString();
		this.buy_5 =in.readString();
	}
	/**
	 * Returning 0 declares that the parcelled contents hold no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	/**
	 * flags are not used. writeString also accepts null, and readString then returns null, so
	 * unset fields survive the round trip.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.name);
		dest.writeString(this.curPrice);
		dest.writeString(this.openPrice);
		dest.writeString(this.yesClosePrice);
		dest.writeString(this.highPrice);
		dest.writeString(this.lowPrice);
		dest.writeString(this.totalAmount);
		dest.writeString(this.totalMoney);
		dest.writeString(this.time);
		dest.writeString(this.sell_1);
		dest.writeString(this.sell_2);
		dest.writeString(this.sell_3);
		dest.writeString(this.sell_4);
		dest.writeString(this.sell_5);
		dest.writeString(this.buy_1);
		dest.writeString(this.buy_2);
		dest.writeString(this.buy_3);
		dest.writeString(this.buy_4);
		dest.writeString(this.buy_5);
	}
	/**
	 * Android finds this field by its exact name CREATOR and requires it to be public static
	 * final; createFromParcel delegates to the Parcel constructor, and newArray lets typed arrays
	 * be unparcelled.
	 */
	public static final Creator<KLineDataBean> CREATOR = new Creator<KLineDataBean>() {
		public KLineDataBean createFromParcel(Parcel in) {
			return new KLineDataBean(in);
		}

		public KLineDataBean[] newArray(int size) {
			return new KLineDataBean[size];
		}
	}; 

}
