/*
 * Checks IDnumDistinguish.IDIvnter, which answers true for a valid 18-digit or 15-digit ID number.
 * For an invalid one it answers false and shows a toast naming the first rule the number broke.
 */
package com.garmenia.fangzhoudriver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IDnumDistinguishTest {
	/**
	 * The application context is enough here, since the method only needs it to show toasts.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void validNumbersOfBothFormsPass() {
		assertTrue(IDnumDistinguish.IDIvnter("11010519491231002X", context));
		// The 15-digit form has no check digit, so only its length, digits, region and birth date
		// can be checked.
		assertTrue(IDnumDistinguish.IDIvnter("110105491231002", context));
	}

	@Test
	public void eachBrokenRuleIsRefusedWithItsReason() {
		refused("", "请输入身份证号");
		// Sixteen digits fails on length before any other rule is tried.
		refused("1101051949123100", "身份证号应为15位或18位");
		refused("11010519491231002Y", "身份证号只能是数字，18位的最后一位可以是X");
		// Only the region code differs from a valid number.
		refused("99010519491231002X", "身份证号的地区码无效");
		refused("110105194902300020", "身份证号的出生日期无效");
		// The birth date here has not yet been reached, so it is refused like a day that does not
		// exist.
		refused("110105209912310020", "身份证号的出生日期无效");
		// Only the last character differs from the valid number, so the check digit alone fails.
		refused("110105194912310021", "身份证号校验码错误");
	}

	private void refused(String id, String reason) {
		assertFalse(id, IDnumDistinguish.IDIvnter(id, context));
		// The latest toast must carry the expected reason, so every refusal has to show its own
		// toast.
		assertEquals(reason, ShadowToast.getTextOfLatestToast());
	}
}
