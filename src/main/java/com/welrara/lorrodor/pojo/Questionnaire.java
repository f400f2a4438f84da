package com.welrara.lorrodor.pojo;

import java.util.List;

/**
 * 问卷调查的一道题
 */
public class Questionnaire {
	private String id;// 题号, 从1开始
	private String name;// 题目
	private String type;// radio:单选 select:从列表选择或输入
	private List<Answer> answer;

	public List<Answer> getAnswer() {
		return answer;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
}
