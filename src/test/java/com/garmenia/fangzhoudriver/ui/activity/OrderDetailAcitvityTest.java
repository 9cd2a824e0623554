/*
 * Tests the order detail screen for a logged-in driver against the stub backend's seeded orders.
 * Each test opens an order by number and waits for its state text to load. It then presses buttons
 * and checks the state text, the button label, the backend record, the spoken text and the
 * activity's result code. D1001 is open for grabbing, D1002 is already assigned to this driver,
 * and D1004 is held by another driver.
 */
package com.garmenia.fangzhoudriver.ui.activity;

import static com.garmenia.fangzhoudriver.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.amap.navi.demo.activity.RouteActivity;
import com.garmenia.fangzhoudriver.AppDriver;
import com.garmenia.fangzhoudriver.R;

import backend.StubBackend;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailAcitvityTest {
	/** Driver 10004, reviewed, logs in through the app. */
	@Before
	public void setUp() {
		// This runs before every test, so each one starts from a freshly reset backend and a new
		// login as driver 10004.
		AppDriver.loginAs("13800000004");
	}

	@Test
	public void aGrabbableOrderIsShownAndGrabbedAfterTheConfirmDialog() {
		Activity detail = open("D1001");
		// The expected address, price and name texts are the stub's seeded values for D1001.
		assertEquals("杭州市西湖区文三路478号", text(detail, R.id.text_chufa));
		assertEquals("杭州市萧山区市心中路123号", text(detail, R.id.text_mudi));
		assertEquals("86", text(detail, R.id.all_price));
		assertEquals("王先生", text(detail, R.id.master_name));
		assertEquals("抢单", text(detail, R.id.button_qiangdan));

		detail.findViewById(R.id.button_qiangdan).performClick();
		// The first click only opens a confirm dialog; the grab is sent by the dialog's confirm
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		waitFor(() -> "待开始".equals(text(detail, R.id.order_state)));
		assertEquals("开始", text(detail, R.id.button_qiangdan));
		// The backend record must now name this driver, and the screen sets result code 101 for
		// its caller.
		assertEquals("10004", StubBackend.order("D1001").get("driverid"));
		assertEquals("抢单成功", spoken());
		assertEquals(101, shadowOf(detail).getResultCode());
	}

	@Test
	public void theTripIsStartedAndEnded() {
		Activity detail = open("D1002");
		// No dialog is shown here: the same button first starts the trip, then ends it. The cancel
		// link is hidden once the trip is under way.
		detail.findViewById(R.id.button_qiangdan).performClick();
		waitFor(() -> "进行中".equals(text(detail, R.id.order_state)));
		assertEquals("开始行程成功", spoken());
		assertEquals("结束", text(detail, R.id.button_qiangdan));
		assertEquals(View.GONE, detail.findViewById(R.id.quxiao_dingdan).getVisibility());

		detail.findViewById(R.id.button_qiangdan).performClick();
		waitFor(() -> "待付款".equals(text(detail, R.id.order_state)));
		assertEquals("结束行程成功", spoken());
		// After the trip ends, the action button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.button_qiangdan).getVisibility());
	}

	@Test
	public void aCancelInCancelOrderActivityReloadsTheOrder() {
		Activity detail = open("D1002");
		detail.findViewById(R.id.quxiao_dingdan).performClick();
		// The cancel link starts an activity for result. The test launches that activity itself
		// and hands the result back to the detail screen by hand.
		IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
		Activity cancel = AppDriver.launch(opened.intent);
		AppDriver.find(cancel.getWindow().getDecorView(), "确认取消").performClick();
		waitFor(cancel::isFinishing);
		shadowOf(detail).receiveResult(opened.intent, shadowOf(cancel).getResultCode(), null);
		// The returned result makes the detail screen reload the order, which is now closed, and
		// set result code 2.
		waitFor(() -> "已关闭".equals(text(detail, R.id.order_state)));
		assertEquals(2, shadowOf(detail).getResultCode());
	}

	@Test
	public void anOrderHeldByAnotherDriverOrALostGrabShowsTheOrderExpired() {
		// Opening an order held by another driver shows the expired dialog at once and hides the
		// action button.
		Activity other = open("D1004");
		assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单已失效"));
		assertEquals(View.GONE, other.findViewById(R.id.button_qiangdan).getVisibility());

		// Two screens show the same order. The first grabs it, so the second's grab is refused
		// with a toast and the expired dialog; confirming that dialog sets result 101 and finishes
		// the screen.
		Activity first = open("D1001");
		Activity late = open("D1001");
		first.findViewById(R.id.button_qiangdan).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		waitFor(() -> "待开始".equals(text(first, R.id.order_state)));
		late.findViewById(R.id.button_qiangdan).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		waitFor(() -> "订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
		Dialog expired = ShadowDialog.getLatestDialog();
		AppDriver.find(expired.getWindow().getDecorView(), "确定").performClick();
		assertEquals(101, shadowOf(late).getResultCode());
		assertTrue(late.isFinishing());
	}

	@Test
	public void theAddressRowOpensTheRouteAndThePhoneButtonDialsTheShipper() {
		Activity detail = open("D1001");
		// The backend record supplies both the expected coordinates and the phone number.
		Map<String, Object> order = StubBackend.order("D1001");
		detail.findViewById(R.id.layout_to_map).performClick();
		Activity route = AppDriver.next();
		assertTrue(route instanceof RouteActivity);
		String shown = AppDriver.screen(route);
		for (String point : new String[] { "startlat", "startlng", "endlat", "endlng" }) {
			// Each coordinate is parsed and reprinted through Double so it matches how a double
			// prints; for example, "30.270" becomes "30.27".
			assertTrue(shown, shown.contains(String.valueOf(Double.valueOf((String) order.get(point)))));
		}

		detail.findViewById(R.id.call_phone).performClick();
		// Under Robolectric the call intent is only recorded, not dialled, so it appears as the
		// next started activity.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + order.get("phone"), call.getDataString());
	}

	private static Activity open(String orderno) {
		Activity detail = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailAcitvity.class)
				.putExtra("orderno", orderno));
		// A non-empty state text is the sign that the order has loaded from the backend.
		waitFor(() -> text(detail, R.id.order_state).length() > 0);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String spoken() {
		// The text passed to speak on the most recent TextToSpeech instance.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return shadowOf(tts).getLastSpokenText();
	}
}
