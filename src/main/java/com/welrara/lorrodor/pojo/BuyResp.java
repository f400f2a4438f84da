/*
 * The accessors getCommissionid and setCommissionid read and write the field spelled
 * commisstionid.
 */
package com.welrara.lorrodor.pojo;

/**
 * 委托买入返回数据
 * 
 */

public class BuyResp extends RootPojo {
	
	private String commisstionid;

	public String getCommissionid() {
		return commisstionid;
	}

	public void setCommissionid(String commissionid) {
		this.commisstionid = commissionid;
	}

}
