/*
 * Test helpers that run the app under Robolectric the way a device would. backend brings the stub
 * server to its seeded state, start stores a login in preferences and creates the splash activity,
 * and next and launch follow each activity the app asks to start by building it from its intent.
 * waitFor advances the main looper in steps so that posted callbacks and background HTTP replies
 * are delivered. texts and find search a view tree for what a user sees.
 */
package com.garmenia.fangzhoudriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmenia.fangzhoudriver.ui.SplashActivity;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;

import backend.StubBackend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as the Android host would: runs the main looper, follows started activities. */
public class AppDriver {
	/** The stub backend, running, in its seeded state. */
	public static void backend() {
		StubBackend.start();
		// start comes before reset, so each test sees the seeded data whether or not an earlier
		// test left the server running.
		StubBackend.reset();
	}

	/** Remembers a driver's login, as ActLogin does, and starts the app from its launcher. */
	public static void start(String user, String password) {
		PreferenceUtils preferences = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication(), "LoginPref");
		preferences.put("Login_uname", user);
		preferences.put("Login_upwd", password);
		Robolectric.buildActivity(SplashActivity.class).setup();
	}

	/** A seeded driver logged in through the app; the screen the login leads to. */
	public static Activity loginAs(String user) {
		backend();
		// The tests use "123456" as the correct password for seeded drivers; another password
		// makes the login fail.
		start(user, "123456");
		return next();
	}

	/** Runs the main looper (its clock too) until the condition holds, at most 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked before each step, so one that already holds returns at once
		// without running the looper.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idleFor advances the paused looper's clock by 50 ms and runs whatever falls due. The
			// short real sleep gives executor threads time to finish their network work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next activity the app starts and brings it up, as the host does. */
	public static Activity next() {
		final Intent[] started = new Intent[1];
		// The one-element array carries the intent out of the lambda, which cannot assign to a
		// local variable.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return launch(started[0]);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Activity launch(Intent intent) {
		try {
			// The target class is looked up from the intent's component, so the intent must name
			// its class explicitly.
			Class type = Class.forName(intent.getComponent().getClassName());
			return (Activity) Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity's name and the texts a user sees on it. */
	public static String screen(Activity activity) {
		return activity.getClass().getSimpleName() + texts(activity.getWindow().getDecorView());
	}

	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Hidden views and their whole subtrees are skipped, and empty texts add nothing. For
		// example, a shown layout holding shown TextViews "A" and "B" yields " | A | B".
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" | ").append(((TextView) view).getText());
		}
		if (view.isShown() && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The shown view whose text is the given one, as a user finds a button. */
	public static View find(View view, String text) {
		// Visibility is not checked here. The first match in depth-first order is returned, or
		// null if nothing matches.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
