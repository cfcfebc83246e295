/*
 * Comment record tied to a dynamic and an author, both built eagerly, with a lazily created list
 * of mentioned users.
 */
package com.cyraro.weixiao30.model.bean;

import java.util.ArrayList;
import java.util.List;

public class Comment {


	public String id;
	public Dynamic dynamic = new Dynamic();
	public String feedContent;
	public long addTime;
	public User user = new User();
	public String content;
	private List<User> atUser;

	public List<User> getAtUser() {
		if (atUser == null) {
			atUser = new ArrayList<>();
		}
		return atUser;
	}

	public void setAtUser(List<User> atUser) {
		this.atUser = atUser;
	}

	/**
	 * Prints the user under the label commentUser and leaves out the mentioned-users list.
	 */
	@Override
	public String toString() {
		return "Comment [id=" + id + ", dynamic=" + dynamic + ", feedContent="
				+ feedContent + ", addTime=" + addTime + ", commentUser="
				+ user + ", content=" + content + "]";
	}
}
