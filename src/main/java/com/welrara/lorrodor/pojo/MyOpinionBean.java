/*
 * Holds one question-and-answer entry: the avatar, the question text and the answer text. Each is
 * a string with a plain getter and setter.
 */
package com.welrara.lorrodor.pojo;

/**
 * 功能：“我的问答”详情
 */
public class MyOpinionBean {
	// 头像
	private String headpic;
	// 问
	private String q;
	// 答
	private String a;

	public String getA() {
		return a;
	}

	public String getHeadpic() {
		return headpic;
	}

	public String getQ() {
		return q;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public void setQ(String q) {
		this.q = q;
	}
}
