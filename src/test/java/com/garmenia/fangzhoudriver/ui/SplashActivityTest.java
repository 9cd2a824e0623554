/*
 * Tests the launch and login paths end to end against the stub backend, plus two listener
 * mechanisms. Each test starts from a reset backend. The login tests follow the chain of
 * activities the app starts and check the stored preferences, the uid, the IM server's online set
 * and a per-user database. The last two tests register dynamic proxies as listeners. They check
 * that the IM event manager calls only listeners that report themselves enabled, and that
 * connectivity broadcasts reach the network listeners.
 */
package com.garmenia.fangzhoudriver.ui;

import static com.garmenia.fangzhoudriver.AppDriver.next;
import static com.garmenia.fangzhoudriver.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.garmenia.fangzhoudriver.AppDriver;
import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.ui.activity.ShenHeStateActivity;
import com.garmenia.fangzhoudriver.ui.activity.UploadIdCardActivity;
import com.garmenia.fangzhoudriver.ui.base.IXmppNotify;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.XmppEventNotifyManager;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.XmppMSGManager;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data.XmppData;
import com.garmenia.fangzhoudriver.xmpp.utils.android.net.ALConnectionManager;
import com.garmenia.fangzhoudriver.xmpp.utils.android.net.ALNetworkChangedListener;

import backend.StubBackend;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This reads the same preference file AppDriver.start writes, so tests can check what the app
	 * kept or cleared.
	 */
	private final PreferenceUtils login = PreferenceUtils.getInstance(app, "LoginPref");

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	@Test
	public void withNothingRememberedTheTypedLoginReachesTheHostAndTheImServer() {
		// No login is stored, so the splash screen is expected to lead to ActLogin.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity actLogin = next();
		assertTrue(actLogin instanceof ActLogin);
		((EditText) actLogin.findViewById(R.id.et_uname)).setText("13800000004");
		((EditText) actLogin.findViewById(R.id.et_upwd)).setText("123456");
		actLogin.findViewById(R.id.btn_login).performClick();

		// After the typed login, a second splash and then the host are started, both with islogin
		// false. The remembered-login path in the next test ends with true instead.
		Activity splash = next();
		assertFalse(splash.getIntent().getBooleanExtra("islogin", true));
		Activity host = next();
		assertTrue(host instanceof ActHost);
		assertFalse(host.getIntent().getBooleanExtra("islogin", true));
		// 10004 is the uid the stub backend gives this number. It must be stored under uid, appear
		// in the IM server's online set, and name the per-user database file.
		assertEquals("10004", login.getString("uid", ""));
		waitFor(() -> StubBackend.online().contains("10004"));
		assertTrue(app.getDatabasePath("10004.db").exists());
	}

	@Test
	public void theRememberedLoginRoutesByVerifyState() {
		// Each seeded number has a different verification state, and the remembered login must
		// land on the matching screen. loginAs resets the backend before each call.
		assertTrue(AppDriver.loginAs("13800000001") instanceof ShenHeStateActivity);
		assertTrue(AppDriver.loginAs("13800000002") instanceof UploadIdCardActivity);
		assertTrue(AppDriver.loginAs("13800000003") instanceof UploadIdCardActivity);
		Activity host = AppDriver.loginAs("13800000005");
		assertTrue(host instanceof ActHost);
		assertTrue(host.getIntent().getBooleanExtra("islogin", false));
	}

	@Test
	public void aWrongPasswordToastsTheServersMessageForgetsTheLoginAndOpensTheLoginScreen() {
		// The stored password is wrong for this driver, so the login must fail with the server's
		// message.
		AppDriver.start("13800000004", "654321");
		assertTrue(next() instanceof ActLogin);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// Both credentials are overwritten with empty strings rather than removed. With the null
		// default, a removed key would return null and fail these checks.
		assertEquals("", login.getString("Login_uname", null));
		assertEquals("", login.getString("Login_upwd", null));
	}

	@Test
	public void withTheBackendDownTheLoginFailureShows() {
		// Stopping the backend makes the login request fail at connection. Restarting it in
		// finally keeps the server up for later tests.
		StubBackend.stop();
		try {
			AppDriver.start("13800000004", "123456");
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			// Only the toast's prefix is checked, so the rest of the message may vary.
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		} finally {
			StubBackend.start();
		}
	}

	@Test
	public void onlyEnabledListenersHearTheImRefuseATokenItDidNotIssue() {
		List<String> heard = new ArrayList<String>();
		// One enabled and one disabled proxy are registered. Any callback reaching the disabled
		// one would add an entry starting with "false".
		XmppEventNotifyManager.getInstence().registerListener(listener(true, heard));
		XmppEventNotifyManager.getInstence().registerListener(listener(false, heard));
		XmppData data = new XmppData("127.0.0.1", "5222", "ai", 50);
		data.setUsername("10004");
		// The backend never issued this token, so the IM login must be refused.
		data.setToken("not-issued");
		XmppMSGManager.getInstence().xmppLogin(app, data);
		// The enabled listener must hear the auth-failed event and never a logined one, and no
		// user may appear online afterwards.
		waitFor(() -> heard.contains("true XmppAuthFailedEvent"));
		assertFalse(heard.toString(), heard.toString().contains("false"));
		assertFalse(heard.contains("true XmppLoginedEvent"));
		assertTrue(StubBackend.online().isEmpty());
	}

	@Test
	public void connectivityBroadcastsReachTheNetworkListeners() {
		List<String> heard = new ArrayList<String>();
		ALConnectionManager.AddNetworkChangedListener(
				(ALNetworkChangedListener) proxy(ALNetworkChangedListener.class, true, heard));
		// The no-connectivity extra forces the lost path even when the emulated network reports
		// itself connected. The second broadcast, without the extra, relies on that connected
		// network to give established.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		waitFor(() -> heard.contains("true onDataConnectionLost"));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> heard.contains("true onDataConnectionEstablished"));
	}

	private static IXmppNotify listener(boolean enabled, List<String> heard) {
		return (IXmppNotify) proxy(IXmppNotify.class, enabled, heard);
	}

	/** A listener that notes each callback it gets, tagged with whether it is enabled. */
	private static Object proxy(Class<?> type, boolean enabled, List<String> heard) {
		// Every proxy method is routed through this handler, which returns values matching the
		// declared return types.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
			switch (method.getName()) {
			// Answers the enable query with the flag the proxy was built with.
			case "XmppIsCallbackEnable":
				return enabled;
			// equals and hashCode are answered by identity because listener registries compare
			// entries, as in ALConnectionManager's contains check. If the default branch handled
			// them instead, returning null for a primitive result would throw.
			case "equals":
				return self == args[0];
			case "hashCode":
				return System.identityHashCode(self);
			default:
				// Every other call is logged with its flag. For example, onDataConnectionLost on
				// an enabled proxy adds "true onDataConnectionLost".
				heard.add(enabled + " " + method.getName());
				return null;
			}
		});
	}
}
