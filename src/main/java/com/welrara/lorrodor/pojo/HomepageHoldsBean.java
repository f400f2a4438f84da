/*
 * Wraps a holdings response: a status and message string plus a list of HomepageHoldsDetailsBean
 * rows.
 */
package com.welrara.lorrodor.pojo;

import java.util.ArrayList;

public class HomepageHoldsBean{
	private String message;
	/**
	 * The getter returns this same list object, so callers that change it change this bean; it is
	 * null until set.
	 */
	private ArrayList<HomepageHoldsDetailsBean> result;
	private String status;
	public String getMessage() {
		return message;
	}
	public ArrayList<HomepageHoldsDetailsBean> getResult() {
		return result;
	}
	public String getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResult(ArrayList<HomepageHoldsDetailsBean> result) {
		this.result = result;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	
		
	

}
