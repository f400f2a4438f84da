/*
 * Plain bean holding one box-use response as strings: status and message, the uid and pboxid it
 * concerns, and the overcoins and overpbox values. Nothing is validated or converted, and each
 * field stays null until its setter runs.
 */
package com.welrara.mall.pojo;

public class BoxUsed {
	private String message;
	private String overcoins;
	private String overpbox;
	private String pboxid;
	private String status;
	private String uid;
	public String getMessage() {
		return message;
	}
	public String getOvercoins() {
		return overcoins;
	}
	public String getOverpbox() {
		return overpbox;
	}
	public String getPboxid() {
		return pboxid;
	}
	public String getStatus() {
		return status;
	}
	public String getUid() {
		return uid;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setOvercoins(String overcoins) {
		this.overcoins = overcoins;
	}
	public void setOverpbox(String overpbox) {
		this.overpbox = overpbox;
	}
	public void setPboxid(String pboxid) {
		this.pboxid = pboxid;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
