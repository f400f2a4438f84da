package com.welrara.lorrodor.pojo;

/**
 * 用户在比赛中的状态
 */
public class EventUserBean {

	/**
	 * 0:未报名 1:审核中 2:等待开赛 3:比赛中 4:比赛结束
	 */
	private String status;

	public String getStatus() {
		return status;
	}
}
