/*
 * Decodes a profile response. After the parent's decode it reads status and message, then builds a
 * list of PersonInfoBean from the result array, one bean per element in array order. The setters
 * store the given references as they are.
 */
package com.welrara.lorrodor.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoData extends RootPojo{
	private final String TAG = getClass().getSimpleName();
	private final String STATUS = "status";
	private final String MESSAGE = "message";
	private final String RESULT = "result";
	private String status;
	private String message;
	private List<PersonInfoBean> result;
	@Override
	public void decode(JSONObject json) throws JSONException {
		super.decode(json);
		status = json.getString(STATUS);
		message = json.getString(MESSAGE);
		// A fresh list is created on every decode, so beans from an earlier decode are dropped
		// rather than appended to. An empty array yields an empty list, not null.
		result = new ArrayList<PersonInfoBean>();
		JSONArray resultJa = json.getJSONArray(RESULT);
		// The list is assigned before the loop. If an element is not an object or lacks a key, the
		// exception leaves result holding only the beans added before it.
		for (int i = 0; i < resultJa.length(); i++) {
			JSONObject resultJo = resultJa.getJSONObject(i);
			PersonInfoBean personinfoBean = new PersonInfoBean();
			personinfoBean.decode(resultJo);
			result.add(personinfoBean);
		}

	}

	// 序列化
	@Override
	public JSONObject encode() {
		// Adds none of this class's fields and returns whatever the parent builds.
		return super.encode();
	}

	@Override
	public String getMessage() {
		return message;
	}

	public List<PersonInfoBean> getResult() {
		return result;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setMessage(String message) {
		this.message =message;
	}

	public void setResult(List<PersonInfoBean> result) {
		this.result = result;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}
}
