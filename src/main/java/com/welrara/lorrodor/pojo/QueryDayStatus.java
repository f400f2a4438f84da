/*
 * Decodes a daily discussion response. After the parent's decode it parses num, then builds a list
 * of DayStatus by decoding each element of the result array in order. printInfo logs the parent's
 * fields, the list size and then each entry's own printInfo.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日讨论
 * 
 */
public class QueryDayStatus extends RootPojo {
	private final String NUM = "num";
	private final String RESULT = "result";
	private final String TAG = getClass().getSimpleName();
	//排名的人数
	private int num;
	private List<DayStatus> result;

	@Override
	public void decode(JSONObject json) throws JSONException {
		super.decode(json);
		// num is read as text and then parsed, so "12" gives 12. A non-numeric value throws
		// NumberFormatException before result is rebuilt.
		num = Integer.parseInt(json.getString(NUM));
		// A new list replaces any earlier one on each decode. If an element fails, the list keeps
		// only the entries decoded before it.
		result = new ArrayList<DayStatus>();

		JSONArray jArray = json.getJSONArray(RESULT);
		for (int i = 0; i < jArray.length(); i++) {
			DayStatus dayStatus = new DayStatus();
			JSONObject object = jArray.getJSONObject(i);
			dayStatus.decode(object);
			result.add(dayStatus);
		}

	}

	public int getNum() {
		return num;
	}

	public List<DayStatus> getResult() {
		
		return result;
	}

	@Override
	public void printInfo() {
		super.printInfo();
		// Before decode or setResult has supplied a list, result is null and this line throws
		// NullPointerException.
		Log4JHSS.v(TAG, "result num : " + result.size());
		for ( DayStatus dayStatus : result) {
			dayStatus.printInfo();
		}
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setResult(List<DayStatus> result) {
		this.result = result;
	}

}
