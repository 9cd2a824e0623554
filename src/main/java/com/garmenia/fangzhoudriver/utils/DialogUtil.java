/*
 * Builders for two untitled dialogs: a centred spinner with a message, and a menu pinned to the
 * bottom that fills the screen width. Neither method shows its dialog; callers must call show().
 */
package com.garmenia.fangzhoudriver.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtil {

	public static Dialog getCenterProgressDialog(Context context, int stringRes, boolean cancelable) {
		// Converts twenty density-independent pixels to real pixels; at density 3.0 the padding is
		// 60 px.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(stringRes);
		layout.addView(text);
		Dialog dialog = new Dialog(context);
		// The title feature has to be requested before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static Dialog getMenuDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Set after setContentView, so the window spans the full width and is only as tall as the
		// menu view.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
