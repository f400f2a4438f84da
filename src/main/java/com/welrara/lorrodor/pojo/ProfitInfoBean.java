/*
 * Wraps a list of ProfitBean entries under result, stored and returned as the same reference.
 */
package com.welrara.lorrodor.pojo;

import java.util.List;

public class ProfitInfoBean extends RootPojo {
	private List<ProfitBean> result;

	public List<ProfitBean> getResult() {
		return result;
	}

	public void setResult(List<ProfitBean> result) {
		this.result = result;
	}

}
