/*
 * Relays system connectivity-change broadcasts to registered listeners. The first
 * AddNetworkChangedListener call registers one shared receiver on the application instance. Each
 * broadcast then tells every listener either that data is connected, with WiFi or mobile as the
 * type, or that it was lost.
 */
package com.garmenia.fangzhoudriver.xmpp.utils.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garmenia.fangzhoudriver.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ALConnectionManager {
	public enum ALConnectionType {
		WIFI, MOBILE
	}

	private static final List<ALNetworkChangedListener> listeners = new ArrayList<ALNetworkChangedListener>();
	/**
	 * Remembers where the receiver was registered, so a later add registers again only if the
	 * application instance differs.
	 */
	private static Context registeredOn;
	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// The state counts as connected only if an active network exists, reports itself
			// connected, and the broadcast lacks the no-connectivity extra.
			boolean connected = info != null && info.isConnected()
					&& !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			// The loop runs over a copy, so a listener that adds another during its callback
			// cannot disturb the iteration.
			for (ALNetworkChangedListener l : new ArrayList<ALNetworkChangedListener>(listeners)) {
				if (connected) {
					// Every connected type other than WiFi is reported as MOBILE.
					l.onDataConnectionEstablished(info.getType() == ConnectivityManager.TYPE_WIFI
							? ALConnectionType.WIFI : ALConnectionType.MOBILE);
				} else {
					l.onDataConnectionLost();
				}
			}
		}
	};

	public static void AddNetworkChangedListener(ALNetworkChangedListener listener) {
		if (registeredOn != MyApplication.getInstance()) {
			registeredOn = MyApplication.getInstance();
			registeredOn.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		// Duplicates are ignored, so a listener added twice still hears each broadcast once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
