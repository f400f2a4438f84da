/*
 * Wraps a RootPojo response whose result is a list of EventBean entries, holding and returning
 * that list as it is.
 */
package com.welrara.lorrodor.pojo;

import java.util.List;

public class EventInfo extends RootPojo {

	private List<EventBean> result;

	public List<EventBean> getResult() {
		return result;
	}
	
	public void setResult(List<EventBean> result) {
		this.result = result;
	}
	
}
