/*
 * Callbacks for gaining a data connection, with its type, and for losing it.
 */
package com.garmenia.fangzhoudriver.xmpp.utils.android.net;

public interface ALNetworkChangedListener {
	void onDataConnectionEstablished(ALConnectionManager.ALConnectionType type);

	void onDataConnectionLost();
}
