/*
 * Holds the commission id from a cancellation response in the field commisstionid, reached through
 * getCommissionid and setCommissionid.
 */
package com.welrara.lorrodor.pojo;

/**
 * 从json中解析出来的实例类
 */

public class RevokeInfo extends RootPojo {
	/** 委托的ID */
	private String commisstionid;

	public String getCommissionid() {
		return commisstionid;
	}

	public void setCommissionid(String commisstionid) {
		this.commisstionid = commisstionid;
	}
}
