/*
 * Describes one match of an event: its dates, description, picture, ranking link and two ranking
 * lists, all kept as received text or lists. The type code decides whether the match is simulated,
 * and EventDetailInfo uses isSimulateMatch to tell its simulated and actual matches apart.
 */
package com.welrara.lorrodor.pojo;

import java.util.List;

public class EventMatchInfo {

	/**
	 * 972 模拟炒股
	 */
	public static final String MATCH_TYPE_MIMIC = "972";
	/**
	 * 973 实时赛
	 */
	public static final String MATCH_TYPE_ACTUAL = "973";
	/**
	 * Dates are stored as strings and never parsed, so their format is whatever the source
	 * supplies.
	 */
	private String closedate;
	private String des;
	private String enddate;
	private String id;
	private List<EventRankBean> lastmonth;
	private List<EventRankBean> lastweek;
	private String name;
	private String opendate;
	private String pic;
	private String rankurl;
	private String startdate;
	/**
	 * isSimulateMatch compares this value with MATCH_TYPE_MIMIC. MATCH_TYPE_ACTUAL is not
	 * consulted there.
	 */
	private String type;

	public String getClosedate() {
		return closedate;
	}

	public String getDes() {
		return des;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getId() {
		return id;
	}

	public List<EventRankBean> getLastmonth() {
		return lastmonth;
	}

	public List<EventRankBean> getLastweek() {
		return lastweek;
	}

	public String getName() {
		return name;
	}

	public String getOpendate() {
		return opendate;
	}

	public String getPic() {
		return pic;
	}

	public String getRankurl() {
		return rankurl;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getType() {
		return type;
	}

	/**
	 * 是模拟赛
	 */
	public boolean isSimulateMatch() {
		// Calling equals on the constant means a null type returns false instead of throwing. Any
		// type other than "972", not only "973", counts as not simulated.
		return MATCH_TYPE_MIMIC.equals(type);
	}

	public void setClosedate(String closedate) {
		this.closedate = closedate;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastmonth(List<EventRankBean> lastmonth) {
		this.lastmonth = lastmonth;
	}

	public void setLastweek(List<EventRankBean> lastweek) {
		this.lastweek = lastweek;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpendate(String opendate) {
		this.opendate = opendate;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setRankurl(String rankurl) {
		this.rankurl = rankurl;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setType(String type) {
		this.type = type;
	}
}
