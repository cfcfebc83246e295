/*
 * Represents one comment on a dynamic, with its author, text, mentioned users and add time. The
 * user and the dynamic are created at construction, and the mention list is created on first use.
 */
package com.cyraro.weixiao30.global.bean;

import java.util.ArrayList;
import java.util.List;

public class Comment {
	public String id;
	public long addTime;
	public String content;
	private List<User> atUser;
	public Dynamic dynamic = new Dynamic();
	public String feedContent;
	public User user = new User();
	
	public List<User> getAtUser() {
		if (atUser == null) {
			atUser = new ArrayList<User>();
		}
		return atUser;
	}

	public void setAtUser(List<User> atUser) {
		this.atUser = atUser;
	}

	@Override
	public String toString() {
		// Leaves out the mentioned users; the dynamic and the user are printed through their own
		// toString.
		return "Comment [id=" + id + ", dynamic=" + dynamic + ", feedContent=" + feedContent + ", addTime=" + addTime + ", commentUser=" + user + ", content=" + content + "]";
	}

}
