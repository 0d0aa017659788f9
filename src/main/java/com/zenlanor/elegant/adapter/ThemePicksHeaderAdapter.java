/*
 * Feeds a pager header whose pages each show two theme images side by side, taken from the end of
 * the list backwards. setItems accepts only lists of two or more and keeps the given list itself.
 * getItemPosition returns POSITION_NONE, so every page is rebuilt after a change. Tapping an image
 * opens a theme preview when its item carries a theme, and otherwise a subject detail screen.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.ThemePreviewDetailActivity;
import com.zenlanor.elegant.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.ThemeItemModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ThemePicksHeaderAdapter extends PagerAdapter implements View.OnClickListener {

	private Activity activity;
	private List<ThemeItemModel> items = new ArrayList<ThemeItemModel>();

	public ThemePicksHeaderAdapter(Activity activity) {
		this.activity = activity;
	}

	private void showItem(ImageView item, int i) {
		item.setOnClickListener(this);
		// Index i counts from the end: with 4 items, page 0 shows items 3 and 2 and page 1 shows
		// items 1 and 0.
		ThemeItemModel themeItemModel = items.size() == 0 ? null : items.get(items.size() - 1 - i);
		if (themeItemModel != null)
			ImageManager.getInstance().displayImage(activity, themeItemModel, item, R.drawable.theme_thumb_default, 0,
					item.getWidth(), item.getHeight());
	}

	public final List<ThemeItemModel> getItems() {
		return items;
	}

	public final void setItems(List<ThemeItemModel> items) {
		if (items != null && items.size() >= 2) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public int getCount() {
		// An empty list still gives one page, which is inflated without images because
		// instantiateItem binds only with two or more items. Otherwise size / 2 rounds down, so
		// with 5 items only indices 4 to 1 appear.
		return this.items.isEmpty() ? 1 : this.items.size() / 2;
	}

	public int getItemPosition(Object object) {
		// -2 is POSITION_NONE: on notifyDataSetChanged the pager discards and re-creates every
		// page.
		return -2;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		View root = View.inflate(this.activity, R.layout.theme_picks_header_item, null);
		container.addView(root);
		if (items.size() >= 2) {
			ImageView left = (ImageView) root.findViewById(R.id.picksHeaderImageLeft);
			showItem(left, position * 2);
			ImageView right = (ImageView) root.findViewById(R.id.picksHeaderImageRight);
			showItem(right, position * 2 + 1);
		}
		return root;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.picksHeaderImageLeft || id == R.id.picksHeaderImageRight) {
			Intent intent = new Intent();
			Bundle data = new Bundle();
			ThemeItemModel item = (ThemeItemModel) v.getTag();
			ThemeInfoModel theme = item.theme;
			// Items with a theme open the preview screen with the theme as a Parcelable; the rest
			// open the subject screen with their own fields and log an analytics event.
			if (theme != null) {
				data.putString("title", theme.title);
				data.putParcelable("theme_info", theme);
				intent.setClass(activity, ThemePreviewDetailActivity.class);
			} else {
				data.putString("title", item.title);
				data.putString("id", item.targetId);
				data.putString("description", item.description);
				data.putInt("frgment_type", 0x40);
				intent.setClass(activity, ThemeSubjectDtailActivity.class);
				
				MobclickAgent.onEvent(activity, "elegant_click_theme_subject");
			}
			intent.putExtras(data);
			activity.startActivityForResult(intent, 0x123);
		}
	}
}
