/*
 * Carries the status and message strings that server replies share. decode copies both from a JSON
 * object, the accessors expose them, and printInfo logs them under the runtime class name.
 * StockBuyInfo and StockpositionInfo extend it and inherit decode unchanged, so decode fills only
 * these two fields for them.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

import org.json.JSONException;
import org.json.JSONObject;

public class RootPojo implements pojoInterface {

	/**
	 * 状态码
	 */
	public static final String STATUS = "status";
	/**
	 * 状态信息
	 */
	public static final String MESSAGE = "message";

	/**
	 * Taken from the runtime class, so a StockBuyInfo or StockpositionInfo logs these lines under
	 * its own class name.
	 */
	private final transient String TAG = getClass().getSimpleName();
	private String status;
	private String message;

	@Override
	public void decode(JSONObject json) throws JSONException {
		// getString throws JSONException when a key is absent. Status is read first, so a reply
		// without status leaves message as it was.
		this.status = json.getString(STATUS);
		this.message = json.getString(MESSAGE);
	}

	@Override
	public JSONObject encode() {
		return null;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public void printInfo() {
		Log4JHSS.v(TAG, "status : " + status);
		Log4JHSS.v(TAG, "message : " + message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
