package com.welrara.lorrodor.pojo;

/**
 * 按板块类型查询实时行情的应答 (JsonParser.parseCurstatusBuType 只解码其 status/message)
 */
public class CurStatusByType extends RootPojo {
}
