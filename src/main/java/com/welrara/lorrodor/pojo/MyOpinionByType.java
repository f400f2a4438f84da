/*
 * Wraps a list of question-and-answer entries under result and fills it only through setResult.
 * The TAG and RESULT constants are flagged unused.
 */
package com.welrara.lorrodor.pojo;

import java.util.List;

public class MyOpinionByType extends RootPojo {
	@SuppressWarnings("unused")
	private final String TAG = getClass().getSimpleName();

	@SuppressWarnings("unused")
	private final String RESULT = "result";

	private List<MyOpinionBean> result;

	public List<MyOpinionBean> getResult() {
		return result;
	}

	public void setResult(List<MyOpinionBean> result) {
		this.result = result;
	}

}
