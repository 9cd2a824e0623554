/*
 * Shows a full-width dialog anchored at the bottom, listing tappable text rows above a fixed row
 * that only dismisses. builder must be called first, because it creates the dialog and the layout
 * that every other method uses. After that, items are added and show displays the dialog. Each
 * item dismisses the dialog and then reports its 1-based position in the order items were added.
 */
package com.garmenia.views.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheetDialog {
	public enum SheetItemColor {
		Blue(0xFF037BFF), Red(0xFFFD4A2E);

		/**
		 * An ARGB colour applied as the row's text colour.
		 */
		final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	/**
	 * Counts added items so each one gets its number. builder does not reset it, so calling
	 * builder again continues the numbering.
	 */
	private int count;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dismiss row is the only child at this point, so getChildAt(0) below refers to it.
		content.addView(item("取消", 0xFF333333));
		content.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// which is taken per item before the listener is created, so the first item added reports
		// 1 and the second reports 2.
		final int which = ++count;
		TextView view = item(text, color.color);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		// Inserting before the last child keeps the dismiss row at the bottom. For example, after
		// two adds the children are item 1, item 2, then the dismiss row.
		content.addView(view, content.getChildCount() - 1);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView item(String text, int color) {
		// Each row gets 14 dp of vertical padding, which is 28 px at density 2.0.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(17);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, pad, 0, pad);
		return view;
	}
}
