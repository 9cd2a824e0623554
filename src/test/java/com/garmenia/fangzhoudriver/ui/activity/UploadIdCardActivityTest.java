/*
 * Robolectric tests that drive the ID-card upload screen end to end against StubBackend. Each test
 * starts from the screen held in upload, which setUp reaches by logging in through AppDriver. The
 * tests click views, and because Robolectric only records the activities a click starts, they
 * launch each editor or photo picker themselves with AppDriver.launch and hand its result back
 * with receiveResult. They then check both the views and the card the stub holds for uid 10003,
 * which shows what actually reached the server.
 */
package com.garmenia.fangzhoudriver.ui.activity;

import static com.garmenia.fangzhoudriver.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenia.fangzhoudriver.AppDriver;
import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.ui.ActLogin;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;

import backend.StubBackend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadIdCardActivityTest {
	/**
	 * Rebuilt by setUp before every test, so a test's edits and uploads never carry over to the
	 * next test's screen.
	 */
	private Activity upload;

	/** Driver 10003, whose review failed, lands here after logging in. */
	@Before
	public void setUp() {
		upload = AppDriver.loginAs("13800000003");
		// The notice is filled only once the card fetched from the server has reached the views,
		// so checks made before this wait could run ahead of the fetch.
		waitFor(() -> text(R.id.tv_notic).length() > 0);
	}

	@Test
	public void showsTheCardWithItsImagesAndTheFailReason() {
		assertEquals("刘志强", text(R.id.et_name));
		assertEquals("330105197908203410", text(R.id.et_id_card));
		// The notice text joins the review result with the reason the stub's seed stores for this
		// driver.
		assertEquals("审核失败   原因：行驶证照片不清晰，请重新上传", text(R.id.tv_notic));
		assertEquals(View.VISIBLE, upload.findViewById(R.id.layout_notic).getVisibility());
		// The two photos load after the text, so they are waited for rather than asserted at once.
		waitFor(() -> ((ImageView) upload.findViewById(R.id.id_image)).getDrawable() != null
				&& ((ImageView) upload.findViewById(R.id.xingshi_image)).getDrawable() != null);
	}

	@Test
	public void theNameAndIdNumberAreEditedInTheEditorAndSavedOnTheCard() {
		edit(R.id.et_name, "刘志刚");
		edit(R.id.et_id_card, "11010519491231002X");
		assertEquals("刘志刚", text(R.id.et_name));
		assertEquals("11010519491231002X", text(R.id.et_id_card));
		// The card is already changed on the stub at this point, before any submit, so the save
		// happens in the editor round trip that edit() runs.
		assertEquals("刘志刚", StubBackend.card("10003").get("name"));
		assertEquals("11010519491231002X", StubBackend.card("10003").get("cid"));

		// A save the server refuses leaves the editor open with the server's message.
		PreferenceUtils.getInstance(upload, "LoginPref").put("token", "lapsed");
		upload.findViewById(R.id.et_name).performClick();
		// Robolectric does not start the editor by itself, so the test takes the recorded intent
		// and launches it.
		Activity editor = AppDriver.launch(shadowOf(upload).getNextStartedActivityForResult().intent);
		((EditText) editor.findViewById(R.id.et_value)).setText("刘志");
		editor.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(editor.isFinishing());
		// The refused save leaves the stub's name at the value saved earlier in this test.
		assertEquals("刘志刚", StubBackend.card("10003").get("name"));

		// The name opens in the editor, and its result is taken, on a screen whose card did not load.
		Activity unloaded = AppDriver.launch(new Intent(upload, UploadIdCardActivity.class));
		unloaded.findViewById(R.id.et_name).performClick();
		// The result is delivered by hand, with the success code and the edited text under
		// EDIT_INPUT_KEY, exactly as edit() would pass on an editor's result.
		shadowOf(unloaded).receiveResult(shadowOf(unloaded).getNextStartedActivityForResult().intent,
				UploadIdCardActivity.RESULT_CODE_SUCCESS, new Intent().putExtra(UploadIdCardActivity.EDIT_INPUT_KEY, "刘志"));
		assertEquals("刘志", ((TextView) unloaded.findViewById(R.id.et_name)).getText().toString());
	}

	@Test
	public void eachDocumentPhotoIsUploadedAndSavedOnTheCard() throws Exception {
		// The stub seeds this file with its own small PNG, and the test reuses those bytes as the
		// picked photo so the uploaded copy can be compared byte for byte.
		byte[] photo = StubBackend.file("id_10003.png");
		// The album button on one card field and the camera button on the other cover both
		// branches of upload().
		upload(R.id.commit_idimage, R.id.btn_choice_head_icon_album, photo, "postscard");
		upload(R.id.commit_xingshi, R.id.btn_choice_head_icon_takephoto, photo, "workcard");
	}

	@Test
	public void submittingChecksTheIdNumberThenOpensTheReviewScreen() {
		((TextView) upload.findViewById(R.id.et_id_card)).setText("330105197908203411");
		upload.findViewById(R.id.commit).performClick();
		// The number differs from the stored one only in its last digit, and the toast is the
		// check-digit message that IDnumDistinguish gives.
		assertEquals("身份证号校验码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(upload).peekNextStartedActivity());

		((TextView) upload.findViewById(R.id.et_id_card)).setText("330105197908203410");
		upload.findViewById(R.id.commit).performClick();
		assertTrue(AppDriver.next() instanceof ShenHeStateActivity);
		// A valid number submits the card, and the stub's submitreview.action marks it "ing".
		assertEquals("ing", StubBackend.card("10003").get("verify"));
	}

	@Test
	public void switchingAccountForgetsTheLoginAndOpensTheLoginScreen() {
		((com.garmenia.views.TitleBarView) upload.findViewById(R.id.title)).getLeftBtn().performClick();
		// The dialog's buttons are found by their text within its decor view, not by id.
		AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "切换账号").performClick();
		assertTrue(AppDriver.next() instanceof ActLogin);
		assertTrue(upload.isFinishing());
		PreferenceUtils login = PreferenceUtils.getInstance(upload, "LoginPref");
		assertEquals("", login.getString("Login_upwd", null));
		// Both values read back as an empty string, not null, so logging out overwrites the stored
		// password and token rather than removing them.
		assertEquals("", login.getString("token", null));
	}

	@Test
	public void theBackKeyReturnsResultTwo() {
		// onKeyDown is called straight on the activity, so the screen's own key handling sets the
		// result and finishes it.
		upload.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(upload).getResultCode());
		assertTrue(upload.isFinishing());
	}

	private String text(int id) {
		// Works for the EditText fields too, since EditText extends TextView.
		return ((TextView) upload.findViewById(id)).getText().toString();
	}

	private void edit(int field, String value) {
		upload.findViewById(field).performClick();
		IntentForResult opened = shadowOf(upload).getNextStartedActivityForResult();
		Activity editor = AppDriver.launch(opened.intent);
		// The editor must open already showing the field's current text.
		assertEquals(text(field), ((EditText) editor.findViewById(R.id.et_value)).getText().toString());
		((EditText) editor.findViewById(R.id.et_value)).setText(value);
		editor.findViewById(R.id.btn_save).performClick();
		// The editor saves through the server before it finishes, so finishing marks the end of
		// the save.
		waitFor(editor::isFinishing);
		// Passes the editor's own result code and intent back to the screen that started it,
		// standing in for the delivery Robolectric leaves out.
		shadowOf(upload).receiveResult(opened.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** Chooses the photo in PopActivity (from the album or the camera) and waits until the card holds it. */
	private void upload(int button, int source, byte[] photo, String field) throws Exception {
		// Kept so the test can prove the upload replaced the field's URL, not merely left it as it
		// was.
		Object before = StubBackend.card("10003").get(field);
		upload.findViewById(button).performClick();
		IntentForResult opened = shadowOf(upload).getNextStartedActivityForResult();
		Activity pop = AppDriver.launch(opened.intent);
		pop.findViewById(source).performClick();
		IntentForResult chooser = shadowOf(pop).getNextStartedActivityForResult();
		// A camera request carries EXTRA_OUTPUT for where the picture should go, while an album
		// request carries no such URI, so this tells the two paths apart.
		Uri target = chooser.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// With a camera the photo is written where the camera was told to put it. With the album
		// it goes to a cache file that is then returned as the picked item's data URI.
		File file = target != null ? new File(target.getPath()) : new File(pop.getCacheDir(), "picked.png");
		Files.write(file.toPath(), photo);
		shadowOf(pop).receiveResult(chooser.intent, Activity.RESULT_OK, target != null ? null : new Intent().setData(Uri.fromFile(file)));
		// PopActivity answers with its own code: 1 after the camera, 1230 after the album.
		assertEquals(target != null ? 1 : 1230, shadowOf(pop).getResultCode());

		// Clearing toasts keeps the wait below from being met by an earlier success toast.
		ShadowToast.reset();
		shadowOf(upload).receiveResult(opened.intent, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		String url = (String) StubBackend.card("10003").get(field);
		assertTrue(url + " after " + before, !url.equals(before));
		// The stub stores each upload under the last segment of the URL it returns, so the stored
		// bytes must equal the photo unchanged.
		assertArrayEquals(photo, StubBackend.file(url.substring(url.lastIndexOf('/') + 1)));
	}
}
