/*
 * Decodes a login response JSON object into status, message, session id and user id strings, after
 * the parent's decode has run. The message and status accessors override the parent's, so callers
 * going through the parent type get this class's values. encode only delegates to the parent.
 */
package com.welrara.lorrodor.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoData extends RootPojo {

	private final String MESSAGE = "message";
	private final String SESSIONID = "sessionid";
	private final String STATUS = "status";
	private final String TAG = getClass().getSimpleName();
	private final String USERID = "userid";
	private String message;
	private String sessionid;
	private String status;
	private String userid;

	@Override
	public void decode(JSONObject json) throws JSONException {
		super.decode(json);
		// Keys are read in the order status, message, sessionid, userid. A missing key throws
		// JSONException and leaves every field after it unchanged.
		status = json.getString(STATUS);
		message = json.getString(MESSAGE);
		sessionid = json.getString(SESSIONID);
		userid = json.getString(USERID);
		new LoginInfoBean().decode(json);
	}

	@Override
	public JSONObject encode() {
		return super.encode();
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

}
