/*
 * Contract for objects that convert to and from an org.json JSONObject and can log themselves.
 */
package com.welrara.lorrodor.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public interface pojoInterface {
	//将json转为POJO
	public void decode(JSONObject json) throws JSONException;
	//将POJO转为JSON
	public JSONObject encode();
	//log打印自身
	public void printInfo();
}
