/*
 * Callback contract for screens that want chat-connection events. XmppEventNotifyManager checks
 * XmppIsCallbackEnable on every event and then calls the matching method on the main thread. Of
 * these methods it dispatches connection state changes, login, authentication failure and
 * connection loss. Implementers must supply every method, even ones they ignore.
 */
package com.garmenia.fangzhoudriver.ui.base;

import com.garmenia.fangzhoudriver.bean.ChatMessage;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data.XmppConnectionState;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.packact.GroupMessage;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.packact.IQ;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.packact.Message;
import com.garmenia.fangzhoudriver.xmpp.pojo.LocalData;

public interface IXmppNotify {
	/**
	 * Receives the new state first and the previous state second.
	 */
	void XmppConnectStateChangedEvent(XmppConnectionState newState, XmppConnectionState lastState);
	/**
	 * Receives a LocalData built from the user name and the bound address the server returned.
	 */
	void XmppLoginedEvent(LocalData myLocalData);
	void XmppLogoutEvent();
	void XmppConnectionLostEvent(String reason);
	/**
	 * reason is the first element name inside the server's failure reply, or the whole reply text
	 * if none was found.
	 */
	void XmppAuthFailedEvent(String reason);
	void XmppOnConflictEvent();
	void XmppOnNewMessageArrivedEvent(Message msg, ChatMessage chatMsg);
	void XmppOnMessageReceipt();
	/**
	 * Returning false makes the manager skip every event for this listener without removing it.
	 */
	boolean XmppIsCallbackEnable();
	String XmppGetItemName();
	void XmppOnNewGroupMessageArrivedEvent(GroupMessage msg);
	void XmppOnGroupMessageReceipt();
	void XmppOnCreateGroupReceipt(IQ iq);
	void sendGroupAddMemberBack(IQ iq);
	void sendGroupDeleteMemberBack(IQ mMessage);
	void sendGroupQuietBack(IQ mMessage);
	void sendGroupLeveUpBack(IQ mMessage);
	void sendGroupHarmastInvitedBack(IQ mMessage);
	void sendGroupInvitedReBackBack(IQ mMessage);
	void sendGroupRequestAddBack(IQ mMessage);
	void sendGroupRequestDealWithBack(IQ mMessage);
	void sendGroupGetOfflinMessageBack(IQ mMessage);
	void sendGroupMakeFriendBack(IQ mMessage);
	void sendGroupAgreeFriendBack(IQ mMessage);
	void sendGroupDeleteFriendBack(IQ mMessage);
	void ReciverNOTIFY_joinrequest(IQ iq);
	void ReciverNOTIFY_requestprocess(IQ iq);
	void ReciverNOTIFY_invite(IQ iq);
	void ReciverNOTIFY_inviteprocess(IQ iq);
	void ReciverNOTIFY_personalrequest(IQ iq);
	void ReciverNOTIFY_personalrequestagree(IQ iq);
	void ReciverNOTIFY_personalrequestrefuse(IQ iq);
	void ReciverNOTIFY_personalrequestdelete(IQ iq);
	void ReciverGroupChatNotify(IQ iq);
	void getGroupOfflineMessageNumbleBack(IQ iq);
	void getGroupOfflineMessageBack(IQ iq);
}
