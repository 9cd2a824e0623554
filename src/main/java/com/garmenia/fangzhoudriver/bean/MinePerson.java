/*
 * Plain holder for a driver's credential record: name, cid, two card values, a verify state and a
 * reason. Every value is kept as a string exactly as set, with no validation or conversion. Each
 * getter returns null until its setter is called.
 */
package com.garmenia.fangzhoudriver.bean;

/** 司机证件资料（searchvcard.action） */
public class MinePerson {
	private String name;
	private String cid;
	private String postscard;
	private String workcard;
	private String verify;
	private String reason;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPostscard() {
		return postscard;
	}

	public void setPostscard(String postscard) {
		this.postscard = postscard;
	}

	public String getWorkcard() {
		return workcard;
	}

	public void setWorkcard(String workcard) {
		this.workcard = workcard;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
