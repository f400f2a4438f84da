/*
 * Decodes a history record response. After the parent's decode it parses num from its string form,
 * then rebuilds result as a list of HisStatus, one per array element in order. printInfo logs the
 * parent's fields, the list size and each entry.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史战绩
 * 
 */
public class QueryHisStatus extends RootPojo {
	private final String NUM = "num";
	private final String RESULT = "result";
	private final String TAG = getClass().getSimpleName();
	private int num;
	private List<HisStatus> result;

	@Override
	public void decode(JSONObject json) throws JSONException {
		super.decode(json);
		// A non-numeric num throws NumberFormatException before the list is touched. A value like
		// "5" gives 5.
		num = Integer.parseInt(json.getString(NUM));
		// The list is recreated on every decode. A failing element leaves it holding only the
		// entries decoded before that element.
		result = new ArrayList<HisStatus>();

		JSONArray jArray = json.getJSONArray(RESULT);
		for (int i = 0; i < jArray.length(); i++) {
			HisStatus dayStatus = new HisStatus();
			JSONObject object =jArray.getJSONObject(i);
			 dayStatus.decode(object);
			result.add(dayStatus);
		}

	}

	public int getNum() {
		return num;
	}

	public List<HisStatus> getResult() {
		
		return result;
	}

	@Override
	public void printInfo() {
		super.printInfo();
		// result is null until decode or setResult runs, so calling printInfo earlier throws
		// NullPointerException here.
		Log4JHSS.v(TAG, "result num : " + result.size());
		for (HisStatus dayStatus : result) {
			dayStatus.printInfo();
		}
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setResult(List<HisStatus> result) {
		this.result = result;
	}

}
