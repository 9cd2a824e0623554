/*
 * Fragment base whose two listener-style methods default to disabled and no name, returning false
 * and null.
 */
package com.garmenia.fangzhoudriver.ui.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
	public boolean XmppIsCallbackEnable() {
		return false;
	}

	public String XmppGetItemName() {
		return null;
	}
}
