/*
 * Implements pojoInterface directly rather than extending RootPojo, and decodes an order
 * cancellation response into status, message and result strings. decode requires all three keys.
 * encode returns null instead of building JSON. printInfo logs only status and message.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撤单委托后返回的信息
 */

public class OrderInfo implements pojoInterface {

	public static final String MESSAGE = "message";

	public static final String RESULT = "result";
	public static final String STATUS = "status";
	private final transient String TAG = getClass().getSimpleName();

	/** 详细信息描述 */
	private String message;
	/** 请求成功与否的标志. */
	private String result;
	/** 请求状态代码. */
	private String status;

	@Override
	public void decode(JSONObject json) throws JSONException {
		// Each getString throws JSONException when its key is absent. A response without result
		// therefore fails even though status and message were already assigned.
		status = json.getString(STATUS);
		message = json.getString(MESSAGE);
		result = json.getString(RESULT);
	}

	@Override
	public JSONObject encode() {
		// Returns null rather than a JSON object, so any caller that serializes this type must
		// handle null.
		return null;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public void printInfo() {
		// The result field is not logged here.
		Log4JHSS.v(TAG, "status : " + status);
		Log4JHSS.v(TAG, "message : " + message);

	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
