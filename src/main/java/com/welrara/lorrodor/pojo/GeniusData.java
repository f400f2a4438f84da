/*
 * Holds one entry shaped like the sample in the class comment. Every value is kept as a string,
 * including numeric-looking ones such as sn, at and zyl, so callers must parse them. userID and
 * nickName are protected, so subclasses and the package can set them directly as well as through
 * the setters.
 */
package com.welrara.lorrodor.pojo;

/*
 * "matches": { "ccdm": "", "zmmcs": "", "sn": "1432", "at": "496693.1",
	"zyl": "-35307", "ccmc": "未开启" }
 */
public class GeniusData {
	private String ccdm;
	private String zmmcs;
	private String sn;
	private String at;
	private String zyl;
	/**
	 * 持仓量
	 */
	private String cgl;
	private String ccmc;
	/**
	 * userID
	 */
	protected  String userID;
	/**
	 * 牛人昵称
	 */
	protected  String nickName;
	
	public String getAt() {
		return at;
	}
	public String getCcdm() {
		return ccdm;
	}
	public String getCcmc() {
		return ccmc;
	}
	public String getCgl() {
		return cgl;
	}
	public String getNickName() {
		return nickName;
	}
	public String getUserID() {
		return userID;
	}
	public String getZmmcs() {
		return zmmcs;
	}
	public String getZyl() {
		return zyl;
	}
	
	public void setAt(String at) {
		this.at = at;
	}
	public void setCcdm(String ccdm) {
		this.ccdm = ccdm;
	}
	public void setCcmc(String ccmc) {
		this.ccmc = ccmc;
	}
	public void setCgl(String cgl) {
		this.cgl = cgl;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setZmmcs(String zmmcs) {
		this.zmmcs = zmmcs;
	}
	public void setZyl(String zyl) {
		this.zyl = zyl;
	}
	
	
}
