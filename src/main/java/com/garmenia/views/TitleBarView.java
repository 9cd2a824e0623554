/*
 * A title bar built in code: a square 32 dp button at the left, centred vertically, and an 18 sp
 * dark grey title centred in the bar. Callers set the text and click handling through the two
 * getters.
 */
package com.garmenia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBarView extends RelativeLayout {
	private final Button leftBtn;
	private final TextView centerTitle;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int size = (int) (32 * context.getResources().getDisplayMetrics().density);
		leftBtn = new Button(context);
		LayoutParams lp = new LayoutParams(size, size);
		lp.addRule(CENTER_VERTICAL);
		// The margin is a quarter of the button size, which is 8 dp; at density 2.0 that is 64 px
		// for the button and 16 px for the margin.
		lp.leftMargin = size / 4;
		addView(leftBtn, lp);
		centerTitle = new TextView(context);
		centerTitle.setTextSize(18);
		centerTitle.setTextColor(0xFF333333);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(centerTitle, lp);
	}

	public TextView getCenterTitle() {
		return centerTitle;
	}

	public Button getLeftBtn() {
		return leftBtn;
	}
}
