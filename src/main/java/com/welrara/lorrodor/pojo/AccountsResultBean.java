package com.welrara.lorrodor.pojo;

import java.util.List;

/**
 * 用户的所有模拟账户
 */
public class AccountsResultBean extends RootPojo {

	private List<Accounts> result;

	public List<Accounts> getResult() {
		return result;
	}
}
