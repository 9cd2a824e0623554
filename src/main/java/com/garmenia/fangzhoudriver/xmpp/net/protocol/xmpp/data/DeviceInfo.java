/*
 * Holds a device uuid string, set through its single setter.
 */
package com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data;

public class DeviceInfo {
	private String uuid;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
