package com.welrara.standin;

/*
 * Stock friends of the stand-in's data server (lorrodor/attention): who follows whom and the
 * opinions (解盘) the users publish. A follower of a user is that user's fan.
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Social {

	public static class Post {
		public String id, userId, text;
		public long time;
	}

	/** User id → ids of the users followed, in the order followed. */
	private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	/** Oldest first. */
	private final List<Post> posts = new ArrayList<Post>();

	public synchronized void follow(String userId, String targetId, boolean on) {
		if (!follows.containsKey(userId)) {
			follows.put(userId, new LinkedHashSet<String>());
		}
		if (on) {
			follows.get(userId).add(targetId);
		} else {
			follows.get(userId).remove(targetId);
		}
	}

	public synchronized boolean follows(String userId, String targetId) {
		return follows.containsKey(userId) && follows.get(userId).contains(targetId);
	}

	public synchronized List<String> followed(String userId) {
		return follows.containsKey(userId) ? new ArrayList<String>(follows.get(userId)) : new ArrayList<String>();
	}

	/** Ids of the users who follow the user. */
	public synchronized List<String> fans(String userId) {
		List<String> fans = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
			if (entry.getValue().contains(userId)) {
				fans.add(entry.getKey());
			}
		}
		return fans;
	}

	public synchronized Post publish(String userId, String text) {
		Post post = new Post();
		post.id = String.valueOf(posts.size() + 1);
		post.userId = userId;
		post.text = text;
		post.time = System.currentTimeMillis();
		posts.add(post);
		return post;
	}

	/** The posts of the given users, newest first. */
	public synchronized List<Post> posts(List<String> userIds) {
		List<Post> list = new ArrayList<Post>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			if (userIds.contains(posts.get(i).userId)) {
				list.add(posts.get(i));
			}
		}
		return list;
	}
}
