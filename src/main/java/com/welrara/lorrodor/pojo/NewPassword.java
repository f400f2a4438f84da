package com.welrara.lorrodor.pojo;

/**
 * 重置密码的时候返回的解析的类
 */
public class NewPassword extends RootPojo{

}
