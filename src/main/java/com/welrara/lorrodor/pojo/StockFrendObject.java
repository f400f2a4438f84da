/*
 * Holds a reply with a status, a message and a list of friend entries, set and read only through
 * plain accessors. Unlike the RootPojo subclasses it has no decode method, so its fields change
 * only through the setters.
 */
package com.welrara.lorrodor.pojo;

import java.util.ArrayList;

public class StockFrendObject {

	private String message;
	private ArrayList<StockFrendObjectInnerObject> result;
	private String status;

	public String getMessage() {
		return message;
	}

	/**
	 * Returns the list itself, so changes the caller makes alter this object's list. It is null
	 * until setResult is called.
	 */
	public ArrayList<StockFrendObjectInnerObject> getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(ArrayList<StockFrendObjectInnerObject> result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
