package com.welrara.lorrodor.pojo;

/**
 * 是否有问卷调查
 */
public class QuestStatus extends RootPojo {

	private String flag;// "true" 有问卷
	private String id;// 问卷ID

	public String getFlag() {
		return flag;
	}

	public String getId() {
		return id;
	}
}
