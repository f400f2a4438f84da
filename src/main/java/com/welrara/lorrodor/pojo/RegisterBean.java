package com.welrara.lorrodor.pojo;

/**
 * 获取验证码的时候解析的类
 */

public class RegisterBean extends RootPojo {
}
