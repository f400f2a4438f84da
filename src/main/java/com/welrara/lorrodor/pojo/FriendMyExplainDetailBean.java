package com.welrara.lorrodor.pojo;

/**
 * 我的解盘的一条 (FriendMyExplainBean.result 的元素, 其字段无人读取)
 */
public class FriendMyExplainDetailBean {
}
