/*
 * Group-name step of the create-group flow, building in code a vertical layout with a title and a
 * name input. The typed name is not read or saved anywhere in this class.
 */
package com.garmenia.fangzhoudriver.ui.group.creategroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmenia.fangzhoudriver.ui.base.BaseFragment;

/** 设置群名称 */
public class FraSetName extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getActivity());
		title.setText("设置群名称");
		layout.addView(title);
		EditText name = new EditText(getActivity());
		name.setHint("群名称");
		layout.addView(name);
		return layout;
	}
}
