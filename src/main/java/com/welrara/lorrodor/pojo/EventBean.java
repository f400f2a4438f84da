package com.welrara.lorrodor.pojo;

/**
 * 擂台赚积分活动
 */
public class EventBean {

	private String id;// 活动id

	public String getId() {
		return id;
	}
}
