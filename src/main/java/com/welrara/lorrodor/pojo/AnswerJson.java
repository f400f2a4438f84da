package com.welrara.lorrodor.pojo;

/**
 * 问卷调查内容
 */
public class AnswerJson extends RootPojo {

	private Result result;

	public Result getResult() {
		return result;
	}
}
