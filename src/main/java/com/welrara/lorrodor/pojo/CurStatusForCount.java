package com.welrara.lorrodor.pojo;

/**
 * 带记录总数的实时行情 (板块分页列表)
 */
public class CurStatusForCount extends CurStatus {

	private String count;// 记录总数

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
