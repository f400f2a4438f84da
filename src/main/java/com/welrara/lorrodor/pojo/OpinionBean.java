package com.welrara.lorrodor.pojo;

/**
 * 与用户反馈相关的实体类
 */

public class OpinionBean extends RootPojo {
}
