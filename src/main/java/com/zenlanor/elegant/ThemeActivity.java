/*
 * The theme store's home screen builds four tabs, which are picks, ranking, categories and latest,
 * each backed by a fragment inside a ThemeTabPager. The action button logs an analytics event and
 * opens MyThemes with request code 291. When a screen started with 291 returns result 801, this
 * activity finishes too. If external storage is not mounted, creation shows a toast and finishes
 * before the data migration thread starts. onDestroy releases the shared image cache and closes
 * the wallpaper DAO.
 */
package com.zenlanor.elegant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.database.WallPaperDao;
import com.zenlanor.elegant.fragment.ThemeCategoryTabFragment;
import com.zenlanor.elegant.fragment.ThemePicksTabFragment;
import com.zenlanor.elegant.fragment.ThemeTopTabFragment;
import com.zenlanor.elegant.ui.BaseTabActivity;
import com.zenlanor.elegant.ui.ResourceLayoutView;
import com.zenlanor.elegant.ui.ThemeTabPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.tuyi.tubur.R;

/**
 * 首页Activity
 * 
 */
public class ThemeActivity extends BaseTabActivity {

	private ThemeTabPager tabView;
	SharedPreferences prefs;

	@Override
	public final void setupTabs(LinearLayout layout,
			ArrayList<Fragment> listFragment) {
		// The title order must match the order in which fragments are added below, so title i
		// labels fragment i.
		String[] tabs = { getString(R.string.tabPicks),
				getString(R.string.tabRanking),
				getString(R.string.tabCategories),
				getString(R.string.tabLatest) };
		// 初始化所有viewPager
		listFragment.add(ThemePicksTabFragment.newInstance());
		// The ranking and latest tabs use the same fragment type and differ only by the argument
		// passed to newInstance.
		listFragment
				.add(ThemeTopTabFragment.newInstance(291));
		listFragment.add(new ThemeCategoryTabFragment());
		listFragment.add(ThemeTopTabFragment.newInstance(564));
		// 加载tabPager
		tabView = new ThemeTabPager(this, tabs,
				listFragment, getSupportFragmentManager(), getWindowManager());
		// Any old views are cleared first, so a repeated setupTabs call replaces the pager instead
		// of stacking a second one.
		layout.removeAllViews();
		layout.addView(tabView);
	}

	@Override
	public final void bindTabHeader(ResourceLayoutView actionBar) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 来源标识
		if (requestCode == 291) {

			// ThemePreviewDetailActivity sets 801 after it launches a theme apply, so a successful
			// apply also closes this store screen.
			if (resultCode == 801) {
				// 成功应用主题，finish主题商店
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.reloadButton == id) {
			// tabView is null until setupTabs has run, so the reload button does nothing before
			// then.
			if (tabView != null) {
				tabView.selectFirstTab();
			}
		} else if (R.id.actionButton == id) {
			MobclickAgent.onEvent(getApplicationContext(),
					"elegant_click_theme_native");
			Intent myThemes = new Intent(ThemeActivity.this, MyThemes.class);
			startActivityForResult(myThemes, 291);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "elegant_click_theme_entrance");
		// The return after finish keeps the migration thread below from starting when there is no
		// storage.
		if (!DeviceUtils.isExternalStorageMounted()) {
			// 未挂载
			ImageManager.getInstance().showToast(this,
					R.string.notSupported);
			finish();
			return;
		}
		new DataMigrationThread(this).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both the image manager and the DAO are process-wide instances obtained through
		// getInstance, released when this screen is destroyed.
		ImageManager.getInstance().releaseAll();
		WallPaperDao.getInstance(getApplicationContext()).close();
	}
	
	
	

}
