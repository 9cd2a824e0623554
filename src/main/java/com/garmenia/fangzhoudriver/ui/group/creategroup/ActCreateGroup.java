/*
 * Host screen for creating a group: it starts with SelectedTradeFragment in the container, and
 * fragments move to the next step through switchContent.
 */
package com.garmenia.fangzhoudriver.ui.group.creategroup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.ui.SelectedTradeFragment;

/** 创建群：先选行业，再设置群名称 */
public class ActCreateGroup extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_create_group);
		// On recreation the FragmentManager restores the existing fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new SelectedTradeFragment()).commit();
		}
	}

	public void switchContent(Fragment from, Fragment to) {
		// The swap is not added to the back stack, so Back leaves the activity instead of
		// returning to the previous step.
		getFragmentManager().beginTransaction().remove(from).add(R.id.container, to).commit();
	}
}
