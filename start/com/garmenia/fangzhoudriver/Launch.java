/*
 * Walks the app from its splash screen one started activity at a time, through AppDriver.next, and
 * prints each screen's text. The login screen is filled in and submitted once when a user is
 * given. The walk stops at the first screen with nothing left to do, or when no further screen
 * starts.
 */
package com.garmenia.fangzhoudriver;

import android.app.Activity;
import android.widget.EditText;

import com.garmenia.fangzhoudriver.ui.ActLogin;
import com.garmenia.fangzhoudriver.ui.SplashActivity;

import backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the stub backend and the app from its launcher under Robolectric, printing each screen it
 * reaches. With -Duser= and -Dpass= they are typed into the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		StubBackend.start();
		String user = System.getProperty("user");
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		while (true) {
			// The walk ends on any screen other than the splash, and also on the login screen once
			// no user is left to type in.
			boolean last = !(activity instanceof SplashActivity) && !(activity instanceof ActLogin && user != null);
			if (last) {
				long end = System.currentTimeMillis() + 1000;
				// Waits a second of real time so the final screen's asynchronous loads have filled
				// it before it is printed.
				AppDriver.waitFor(() -> System.currentTimeMillis() > end);
			}
			System.out.println("SCREEN " + AppDriver.screen(activity));
			if (last) {
				if (ShadowToast.getTextOfLatestToast() != null) {
					System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
				}
				return;
			}
			if (activity instanceof ActLogin) {
				((EditText) activity.findViewById(R.id.et_uname)).setText(user);
				((EditText) activity.findViewById(R.id.et_upwd)).setText(System.getProperty("pass", ""));
				activity.findViewById(R.id.btn_login).performClick();
				// Cleared so that the login screen, if it comes up again, is the last screen
				// rather than a second attempt.
				user = null;
			}
			try {
				activity = AppDriver.next();
			} catch (AssertionError e) {
				System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
				return;
			}
		}
	}
}
