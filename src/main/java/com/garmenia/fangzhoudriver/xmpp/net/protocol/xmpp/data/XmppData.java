/*
 * Carries the settings for one login to the IM server. Host, port (kept as a String), resource and
 * priority are fixed at construction, while username, token and device info are set afterwards.
 * The login test builds one with port "5222" and priority 50, then sets username and token before
 * passing it to xmppLogin.
 */
package com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data;

public class XmppData {
	private String host;
	private String port;
	private String resource;
	private int priority;
	private String username;
	private String token;
	private DeviceInfo devInfo;

	public XmppData(String host, String port, String resource, int priority) {
		this.host = host;
		this.port = port;
		this.resource = resource;
		this.priority = priority;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getResource() {
		return resource;
	}

	public int getPriority() {
		return priority;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setDevInfo(DeviceInfo devInfo) {
		this.devInfo = devInfo;
	}
}
