package com.welrara.stockmatch;

/**
 * 实盘比赛报名：与模拟盘报名填写同样的信息
 */
public class ActualApply extends MimicApply {

	@Override
	protected String getApplyTitle() {
		return "实盘比赛报名";
	}
}
