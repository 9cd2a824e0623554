/*
 * Singleton that fans chat-connection events out to registered listeners on the main thread. Each
 * notify method passes an event code and its arguments to post(), which queues one Runnable. That
 * Runnable walks a snapshot of the listeners, skips those whose XmppIsCallbackEnable is false, and
 * calls the matching IXmppNotify method. Events are delivered in the order they were posted.
 */
package com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.garmenia.fangzhoudriver.ui.base.IXmppNotify;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data.XmppConnectionState;
import com.garmenia.fangzhoudriver.xmpp.pojo.LocalData;

import java.util.ArrayList;
import java.util.List;

public class XmppEventNotifyManager {
	private static final int STATE = 0, LOGINED = 1, AUTH_FAILED = 2, LOST = 3;
	private static XmppEventNotifyManager instence;
	private final List<IXmppNotify> listeners = new ArrayList<IXmppNotify>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized XmppEventNotifyManager getInstence() {
		if (instence == null) {
			instence = new XmppEventNotifyManager();
		}
		return instence;
	}

	public void registerListener(IXmppNotify listener) {
		// A listener already in the list is not added a second time.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void notifyConnectStateChanged(XmppConnectionState newState, XmppConnectionState lastState) {
		post(STATE, newState, lastState);
	}

	public void notifyLogined(LocalData localData) {
		post(LOGINED, localData, null);
	}

	public void notifyAuthFailed(String reason) {
		post(AUTH_FAILED, reason, null);
	}

	public void notifyConnectionLost(String reason) {
		post(LOST, reason, null);
	}

	private void post(final int what, final Object a, final Object b) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Iterating over a copy lets a listener register another listener during dispatch
				// without a ConcurrentModificationException.
				for (IXmppNotify l : new ArrayList<IXmppNotify>(listeners)) {
					if (!l.XmppIsCallbackEnable()) {
						continue;
					}
					switch (what) {
					case STATE:
						l.XmppConnectStateChangedEvent((XmppConnectionState) a, (XmppConnectionState) b);
						break;
					case LOGINED:
						l.XmppLoginedEvent((LocalData) a);
						break;
					case AUTH_FAILED:
						l.XmppAuthFailedEvent((String) a);
						break;
					// Only LOST reaches the default branch, so it carries the connection-lost
					// event.
					default:
						l.XmppConnectionLostEvent((String) a);
					}
				}
			}
		});
	}
}
