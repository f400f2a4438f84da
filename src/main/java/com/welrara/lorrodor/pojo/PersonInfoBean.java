/*
 * Decodes one person's profile from a JSON object into four strings: nickname, sex, investment
 * method and investment style. It does not extend RootPojo. PersonInfoData creates and decodes one
 * instance for each element of its result array.
 */
package com.welrara.lorrodor.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoBean {
	/**
	 * These are JSON key names. The two investment fields come from the keys method and style, not
	 * from keys matching the field names.
	 */
	private static final String NICKNAME = "nickname";
	private static final String SEX = "sex";
	private static final String METHOD = "method";
	private static final String STYLE = "style";
	private String nickName;
	private String sex;
	private String investmentMethod;
	private String investmentStyle;
	/**
	 * Every key must be present. Otherwise getString throws JSONException and leaves the fields
	 * after the missing one unchanged.
	 */
	public void decode(JSONObject json) throws JSONException {
		nickName = json.getString(NICKNAME);
		sex = json.getString(SEX);
		investmentMethod = json.getString(METHOD);
		investmentStyle = json.getString(STYLE);
	}

	public String getInvestmentMethod() {
		return investmentMethod;
	}
	public String getInvestmentStyle() {
		return investmentStyle;
	}
	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setInvestmentMethod(String investmentMethod) {
		this.investmentMethod = investmentMethod;
	}
	public void setInvestmentStyle(String investmentStyle) {
		this.investmentStyle = investmentStyle;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
