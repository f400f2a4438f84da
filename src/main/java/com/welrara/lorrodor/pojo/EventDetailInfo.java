/*
 * Describes one event: its list of matches and a user list that is matched to it by position. The
 * index methods scan matchlist for the first non-null match of a kind, simulated when the type is
 * "972" and actual otherwise. The match getters and user getters then use that same index in both
 * lists. Name, picture, reward and rule are plain text.
 */
package com.welrara.lorrodor.pojo;

import java.util.List;

public class EventDetailInfo extends RootPojo {

	private List<EventMatchInfo> matchlist;
	private String name;
	private String pic;
	private String reward;
	private String rule;
	private List<EventUserBean> userlist;

	/**
	 * Relies on userlist having an entry at the actual match's position. A null userlist, or one
	 * shorter than that position, makes the lookup throw.
	 */
	public EventUserBean getActualEventUserBean() {
		int actualMatchIndex = getActualMatchIndex();
		if (actualMatchIndex == -1) {
			return null;
		}
		return userlist.get(actualMatchIndex);
	}

	/**
	 * 获取实盘赛的信息
	 * 
	 */
	public EventMatchInfo getActualMatch() {
		int actualMatchIndex = getActualMatchIndex();
		if (actualMatchIndex == -1) {
			return null;
		}
		return matchlist.get(actualMatchIndex);
	}

	/**
	 * Returns the first position whose match is non-null and not simulated. It returns -1 when the
	 * list is null or empty, or when no such match exists. For a matchlist of [type "972", type
	 * "973"] it returns 1, while getSimuMatchIndex returns 0. A match whose type is null also
	 * counts as actual here.
	 */
	public int getActualMatchIndex() {
		if (matchlist == null || matchlist.isEmpty()) {
			return -1;
		}
		for (int i = 0, size = matchlist.size(); i < size; i++) {
			EventMatchInfo match = matchlist.get(i);
			if (match != null && !match.isSimulateMatch()) {
				return i;
			}
		}
		return -1;
	}

	public List<EventMatchInfo> getMatchlist() {
		return matchlist;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getReward() {
		return reward;
	}

	public String getRule() {
		return rule;
	}

	/**
	 * Uses the same position pairing as getActualEventUserBean, but with the simulated match's
	 * position in userlist.
	 */
	public EventUserBean getSimuEventUserBean() {
		int simuMatchIndex =getSimuMatchIndex();
		if (simuMatchIndex == -1) {
			return null;
		}
		return userlist.get(simuMatchIndex);
	}

	public EventMatchInfo getSimuMatch() {
		int simuMatchIndex =getSimuMatchIndex();
		if (simuMatchIndex == -1) {
			return null;
		}
		return matchlist.get(simuMatchIndex);
	}

	public int getSimuMatchIndex() {
		if (matchlist == null || matchlist.isEmpty()) {
			return -1;
		}
		for (int i = 0, size = matchlist.size(); i < size; i++) {
			EventMatchInfo match = matchlist.get(i);
			if (match != null && match.isSimulateMatch()) {
				return i;
			}
		}
		return -1;
	}

	public List<EventUserBean> getUserlist() {
		return userlist;
	}

	public void setMatchlist(List<EventMatchInfo> matchlist) {
		this.matchlist = matchlist;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setUserlist(List<EventUserBean> userlist) {
		this.userlist = userlist;
	}
}
