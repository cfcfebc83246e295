/*
 * Keeps the conversation list in memory in two views that share the same WxConversation objects:
 * an ordered list and a map keyed by notice ID. saveConversationList replaces both views,
 * addConversation puts an entry at the front of the list, and delConversation removes an entry
 * from both. Lookups by ID (getConversation, haveUser, upDataConversation) go through the map,
 * while read marking and the returned list go through the list. A Status object is held as well;
 * after any saveStatus call it is non-null, but before the first call getAllStatus returns null.
 */
package com.cyraro.weixiao30.model.memory;

import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.WxConversation;
import com.cyraro.weixiao30.model.contract.Message;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMemory implements Message{
	/**
	 * Holds the saved order, with entries from addConversation put at index 0, so the newest
	 * additions come first.
	 */
	private List<WxConversation> conversationsMemory = new ArrayList<WxConversation>();
	/**
	 * Holds one entry per notice ID; if a saved list holds two conversations with the same ID, the
	 * later one wins here while the list keeps both.
	 */
	private Map<String, WxConversation> ConversationMapByNoticeIDMemory = new HashMap<>();

	private Status status;

	@Override
	public void userChange() {
		
	}

	@Override
	public void getChatMessage() {
		
	}

	@Override
	public List<WxConversation> getAllWxConversation() {
		return conversationsMemory;
	}

	@Override
	public void saveConversationList(List<WxConversation> messages) {
		// Clearing first stops IDs from the previous list from surviving: replacing [A,B] with
		// [B,C] must make haveUser(A) false.
		ConversationMapByNoticeIDMemory.clear();
		for(WxConversation WxConversation: messages) {
			ConversationMapByNoticeIDMemory.put(WxConversation.getNoticeID(), WxConversation);
		}
		conversationsMemory.clear();
		// addAll copies the references into this class's own list, so later adds or removes on the
		// caller's list do not change it, though the conversation objects themselves are shared.
		conversationsMemory.addAll(messages);
	}

	@Override
	public void markNoticeMessageAsRead(WxConversation wxConversation) {
		// 标记内存
		for (int i = 0; i < conversationsMemory.size(); i++) {
			// A match needs both the same notice type and the same ID, and only the first match is
			// reset; when the entry came in through saveConversationList or addConversation, the
			// map holds the same object, so it sees the zero count too.
			if (wxConversation.getNoticeType() == conversationsMemory.get(i).getNoticeType() && conversationsMemory.get(i).getNoticeID().equals(wxConversation.getNoticeID())) {
				conversationsMemory.get(i).setNoReadCount(0);
				break;
			}
		}

	}

	@Override
	public void delConversation(WxConversation wxConversation) {
		// contains and remove compare with WxConversation.equals and remove only the first equal
		// entry; the map entry is removed by ID either way, even when the list held no match.
		if (conversationsMemory.contains(wxConversation)) {
			conversationsMemory.remove(wxConversation);
		}
		ConversationMapByNoticeIDMemory.remove(wxConversation.getNoticeID());
	}

	@Override
	public int getAllConversationNoReadCount() {
		return 0;
	}

	@Override
	public void addConversation(WxConversation wxConversation) {
		// put replaces any map entry with the same ID, but the list is not checked, so adding an
		// ID already listed leaves two list entries.
		ConversationMapByNoticeIDMemory.put(wxConversation.getNoticeID(), wxConversation);
		conversationsMemory.add(0, wxConversation);
	}

	@Override
	public void upDataConversation(String NoticeID, String MsgContent, boolean isSend) {
		// 优先修改内存中的会话记录
		WxConversation wxConversationMemory = ConversationMapByNoticeIDMemory.get(NoticeID);
		// Precondition: NoticeID must already be in the map; otherwise get returns null and this
		// call throws NullPointerException.
		int crtUnreadCnt = wxConversationMemory.getNoReadCount();
		// A sent message leaves the count as it is, and a received one adds one: with 2 unread,
		// receiving gives 3 and sending keeps 2.
		crtUnreadCnt = isSend ? crtUnreadCnt : crtUnreadCnt + 1;
		wxConversationMemory.setNoticeTime(System.currentTimeMillis());
		wxConversationMemory.setNoticeContent(MsgContent);
		wxConversationMemory.setNoReadCount(crtUnreadCnt);
		ConversationMapByNoticeIDMemory.put(NoticeID, wxConversationMemory);
		// 修改内存列表中的会话记录
		for (int i = 0; i < conversationsMemory.size(); i++) {
			// The list entry is updated on its own in case it is a different object from the map
			// entry; the time is read again, so the two can differ by a few milliseconds.
			if (conversationsMemory.get(i).getNoticeID().equals(NoticeID)) {
				conversationsMemory.get(i).setNoticeTime(System.currentTimeMillis());
				conversationsMemory.get(i).setNoticeContent(MsgContent);
				conversationsMemory.get(i).setNoReadCount(crtUnreadCnt);
				KLog.i("修改后的信息：" + conversationsMemory.toString());
				break;
			}
		}
	}

	@Override
	public WxConversation getConversation(String NoticeID) {
		// Gives null for an unknown ID, so callers must check for it before use.
		return ConversationMapByNoticeIDMemory.containsKey(NoticeID) ? ConversationMapByNoticeIDMemory.get(NoticeID) : null;
	}

	@Override
	public boolean haveUser(String toNoticeID) {
		return ConversationMapByNoticeIDMemory.containsKey(toNoticeID);
	}

	@Override
	public void saveStatus(Status status) {
		// A null argument is replaced by a fresh Status, so getAllStatus never returns null after
		// this has run.
		if (status != null) {
			this.status = status;
		} else {
			this.status = new Status();
		}
	}

	@Override
	public Status getAllStatus() {
		return this.status;
	}

}
