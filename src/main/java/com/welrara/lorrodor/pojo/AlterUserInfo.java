package com.welrara.lorrodor.pojo;

/**
 * 修改用户信息接口返回数据pojo
 */
public class AlterUserInfo extends RootPojo {
    // 不用任何字段
}
