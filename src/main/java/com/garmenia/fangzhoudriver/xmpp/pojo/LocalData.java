/*
 * Pairs a uid with a jid. Both are fixed at construction and read through getters.
 */
package com.garmenia.fangzhoudriver.xmpp.pojo;

/** 登录成功后绑定的 jid 与 uid */
public class LocalData {
	private String uid;
	private String jid;

	public LocalData(String uid, String jid) {
		this.uid = uid;
		this.jid = jid;
	}

	public String getUid() {
		return uid;
	}

	public String getJid() {
		return jid;
	}
}
