package com.welrara.game4net.dataobj;

/**
 * 游戏用户基本信息
 */
public class GameUserBaseInfo {

	private String status;
	private String nickname;
	private String sex;// 性别 "0" / "1"
	private String headpic;// 头像地址, "" 或 "UNKOWN" 表示没有

	public String getStatus() {
		return status;
	}
	public String getNickname() {
		return nickname;
	}
	public String getSex() {
		return sex;
	}
	public String getHeadpic() {
		return headpic;
	}
}
