/*
 * Hosts one fragment chosen by the integer extra "frgment_type": 32 gives the top-tab list, 64
 * gives subject details and 48 gives the subject list. The title comes from the "title" extra, and
 * the back button finishes the activity. Subclasses override showFragment to add extra controls.
 */
package com.zenlanor.elegant;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.elegant.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.fragment.ThemeSubjectDetailFragment;
import com.zenlanor.elegant.fragment.ThemeSubjectListFragment;
import com.zenlanor.elegant.fragment.ThemeTopTabFragment;
import com.zenlanor.elegant.ui.BaseFragmentActivity;
import com.tuyi.tubur.R;

public class ThemeDetailsActivity extends BaseFragmentActivity {

	/**
	 * 主题详情，榜单，排行
	 */
	public void showFragment() {
		Bundle args = getIntent().getExtras();
		ThemeBaseFragment fragment = null;
		if (args != null) {

			// A missing key makes getInt return 0, which matches no case, so no fragment is added.
			int page_type = args.getInt("frgment_type");
			switch (page_type) {
			case 32:
				fragment = new ThemeTopTabFragment();
				// The flag is written into the same extras bundle that is then handed to the
				// fragment.
				args.putBoolean("loading", true);
				fragment.setArguments(args);
				break;
			case 64:
				fragment = new ThemeSubjectDetailFragment();
				fragment.setArguments(args);
				break;
			case 48:
				// Unlike the other two types, the subject list gets no arguments.
				fragment = new ThemeSubjectListFragment();
				break;

			}

			// fragment stays null for an unknown type, and then nothing is committed.
			if (fragment != null) {
				FragmentManager manager = this.getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.fragmentContainer, fragment);
				transaction.commit();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_details_layout);
		TextView title = (TextView) findViewById(R.id.title);
		String titleString = getIntent().getStringExtra("title");
		// Without the extra, the title keeps the text set in the layout.
		if (titleString != null) {
			title.setText(titleString);
		}

		ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new ActivityFinishListener(this));
		// This runs after setContentView, because the transaction needs fragmentContainer to
		// exist.
		showFragment();

	}
}
