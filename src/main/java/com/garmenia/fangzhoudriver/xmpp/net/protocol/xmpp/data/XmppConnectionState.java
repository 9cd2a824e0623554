/*
 * Enumerates four connection states: disconnected, connecting, logged in and authentication
 * failed.
 */
package com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data;

public enum XmppConnectionState {
	Disconnected, Connecting, Logined, AuthFailed
}
