package com.welrara.mall.pojo;

import java.util.ArrayList;

/**
 * 可使用道具的账户列表
 */
public class UseCardBean {
	private ArrayList<SubUseCard> accountlist;

	public ArrayList<SubUseCard> getAccountlist() {
		return accountlist;
	}
}
