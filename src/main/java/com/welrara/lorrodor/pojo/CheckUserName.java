package com.welrara.lorrodor.pojo;

/**
 * 检查用户名接口返回数据pojo
 */
public class CheckUserName extends RootPojo {
    // 不用任何字段
}
