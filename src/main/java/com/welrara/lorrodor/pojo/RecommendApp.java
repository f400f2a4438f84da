package com.welrara.lorrodor.pojo;

/**
 * 推荐应用所对应的Pojo对象
 *
 */
public class RecommendApp {
	/**当前APK的版本号*/
	public int version;
	/**APK的whole URL*/
	public String apk_url;
	/**getpackage()的返回值*/
	public String namespace;
	/**名称*/
	public String name;
	/**id*/
	public String id;
	/**描述*/
	public String desc;
	/**LOGO的URL*/
	public String logo_url;
}
