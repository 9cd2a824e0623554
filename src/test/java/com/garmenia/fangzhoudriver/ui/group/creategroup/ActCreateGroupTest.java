/*
 * Tests the two-list trade picker for creating a group. Clicking a category fills the second list
 * with its trades, and picking a trade stores it in the "share_data" preferences under "industry".
 * The picker then swaps FraSetName into the container, so the name step follows.
 */
package com.garmenia.fangzhoudriver.ui.group.creategroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.garmenia.fangzhoudriver.AppDriver;
import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActCreateGroupTest {
	@Test
	public void aTradeIsPickedFromItsCategoryAndTheNameStepFollows() {
		// setup() carries the activity through create, start and resume, so the lists are laid out
		// and their children exist.
		Activity activity = Robolectric.buildActivity(ActCreateGroup.class).setup().get();
		ListView categories = (ListView) activity.findViewById(R.id.lv_menu_one);
		ListView trades = (ListView) activity.findViewById(R.id.lv_menu_two);
		String shown = AppDriver.screen(activity);
		// The screen text joins the visible texts with " | ", and at first only the category list
		// has rows.
		assertTrue(shown, shown.contains("道路运输 | 仓储配送 | 建材 | 农副产品 | 日用百货 | 普通货运 | 冷链运输 | 危险品运输 | 大件运输"));

		// Position 2 is the third category, so the second list should then hold that category's
		// trades.
		categories.performItemClick(categories.getChildAt(2), 2, 2);
		// Idling the main looper runs the list updates that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		shown = AppDriver.screen(activity);
		assertTrue(shown, shown.endsWith("日用百货 | 钢材 | 水泥 | 木材 | 砂石"));
		assertTrue(categories.getChildAt(2).isEnabled());
		// After the pick, the clicked row reports enabled and the first row no longer does.
		assertTrue(!categories.getChildAt(0).isEnabled());

		trades.performItemClick(trades.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 in the refilled list is the second trade, and that is the one saved.
		assertEquals("水泥", PreferenceUtils.getInstance(activity, "share_data").getString("industry", null));
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof FraSetName);
		assertTrue(AppDriver.screen(activity).contains("设置群名称"));
	}
}
