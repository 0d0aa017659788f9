/*
 * Pages recommended themes three to a page in a ViewPager, with left, middle and right cells sized
 * once in the constructor from screen width and density. instantiateItem inflates a page and gives
 * each cell its padding, layout params and background. It then binds the themes at 3n, 3n+1 and
 * 3n+2 and hides any cell past the end. Each bound cell carries its theme as its view tag, and a
 * tap opens the preview detail screen for that theme. setItems keeps the given list itself, and
 * POSITION_NONE makes the pager rebuild every page after a change.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.ThemePreviewDetailActivity;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.util.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ThemePreviewRecommendAdapter extends PagerAdapter implements View.OnClickListener {

	private List<ThemeInfoModel> items = new ArrayList<ThemeInfoModel>();
	private Activity activity;
	private int sidePadding = 0;
	private int verticalPadding = 0;
	private int textPadding = 0;
	private int itemBackground;
	private LayoutParams leftParams;
	private LayoutParams rightParams;
	private LayoutParams centerParams;

	public ThemePreviewRecommendAdapter(Activity activity) {
		super();

		this.activity = activity;
		float density = DeviceUtils.getDensity(activity);
		// Below density 1.5 the paddings scale with density and a smaller background is used;
		// density 1 gives side 5 and vertical 8 + 1 = 9. From 1.5 up they are fixed at 10 and 16
		// px.
		if (density < 1.5) {
			sidePadding = (int) ((density * 10) / 2);
			verticalPadding = (int) ((density * 16) / 2) + 1;
			itemBackground = R.drawable.recommend_item_bg_small;
		} else {
			sidePadding = 10;
			verticalPadding = 16;
			itemBackground = R.drawable.recommend_item_bg;
		}

		// Titles get 8 px of padding above and below only when density is over 2; otherwise that
		// padding stays 0.
		if (density > 2) {
			textPadding = 8;
		}

		int w = DisplayUtil.getScreenWidth(activity);
		// Cell width is a third of the screen less 24 * density, truncated to whole pixels. With w
		// = 720 and density 2, itemWidth is (720 - 48) / 3 = 224 and itemHeight 224 * 384 / 224 = 384.
		float itemWidth = (int) ((w - (48 * density) / 2) / 3);
		float itemHeight = (itemWidth * 384) / 224;

		// The outer margin is what remains of a third of the screen after the cell, with w / 3 in
		// integer division: with w 720 and itemWidth 224 it is 240 - 224 = 16, on the left cell's
		// left and the right cell's right.
		int margin = Math.round((float) (w / 3) - itemWidth);

		leftParams = new LayoutParams((int) itemWidth, (int) itemHeight);
		leftParams.setMargins(margin, 0, 0, 0);

		rightParams = new LayoutParams((int) itemWidth, (int) itemHeight);
		rightParams.setMargins(0, 0, margin, 0);

		// The middle cell splits the same slack evenly on both sides, here round(16 / 2) = 8.
		margin = Math.round((((float) (w / 3) - itemWidth) / 2));
		centerParams = new LayoutParams((int) itemWidth, (int) itemHeight);
		centerParams.setMargins(margin, 0, margin, 0);
	}

	private void bindItem(View container, TextView tv, ImageView siv, int index) {
		ThemeInfoModel item = items.get(index);
		container.setOnClickListener(this);
		container.setTag(item);
		tv.setText(item.title);
		// All three params share one size, so leftParams gives the image load size for any cell.
		ImageManager.getInstance().displayImage(activity, item, siv, R.drawable.theme_thumb_default, 0, leftParams.width, leftParams.height);
	}

	public final void setItems(List<ThemeInfoModel> items) {
		// Null or empty input keeps the current list and pages.
		if (items != null && !items.isEmpty()) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (container != null) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getCount() {
		int count = items.size();
		if (count == 0) {
			return 0;
		} else if (count <= 3) {
			return 1;
		} else {
			// Pages are the ceiling of count / 3: 7 themes give 3 pages, the last one showing a
			// single theme.
			return count % 3 > 0 ? (count / 3) + 1 : count / 3;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager drop and rebuild all pages on notifyDataSetChanged, so a new list shows
		// at once.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View root = View.inflate(activity, R.layout.theme_preview_recommend_page, null);
		container.addView(root);

		// 第一个
		View firstItem = root.findViewById(R.id.recommendItemFirst);
		ImageView ivFirst = (ImageView) firstItem.findViewById(R.id.recommendItemImage);
		TextView tvFirst = (TextView) firstItem.findViewById(R.id.recommendItemTitle);
		tvFirst.setPadding(sidePadding, textPadding, sidePadding, textPadding);
		ivFirst.setLayoutParams(leftParams);
		ivFirst.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
		View vFirstContainer = firstItem.findViewById(R.id.recommendItemFrame);
		vFirstContainer.setLayoutParams(leftParams);
		vFirstContainer.setBackgroundResource(itemBackground);

		// 中间的
		View secondItem = root.findViewById(R.id.recommendItemSecond);
		ImageView ivSecond = (ImageView) secondItem.findViewById(R.id.recommendItemImage);
		TextView tvSecond = (TextView) secondItem.findViewById(R.id.recommendItemTitle);
		tvSecond.setPadding(sidePadding, textPadding, sidePadding, textPadding);
		ivSecond.setLayoutParams(centerParams);
		ivSecond.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
		View vSecondContainer = secondItem.findViewById(R.id.recommendItemFrame);
		vSecondContainer.setLayoutParams(centerParams);
		vSecondContainer.setBackgroundResource(itemBackground);

		// 第三个
		View thirdItem = root.findViewById(R.id.recommendItemThird);
		ImageView ivThird = (ImageView) thirdItem.findViewById(R.id.recommendItemImage);
		TextView tvThird = (TextView) thirdItem.findViewById(R.id.recommendItemTitle);
		tvThird.setPadding(sidePadding, textPadding, sidePadding, textPadding);
		ivThird.setLayoutParams(rightParams);
		ivThird.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
		View vThirdContainer = thirdItem.findViewById(R.id.recommendItemFrame);
		vThirdContainer.setLayoutParams(rightParams);
		vThirdContainer.setBackgroundResource(itemBackground);

		// The first cell is always bound; getCount creates no page past the data, so index 3n
		// exists for every page.
		int itemIndex = position * 3;
		bindItem(vFirstContainer, tvFirst, ivFirst, itemIndex);

		itemIndex++;
		// INVISIBLE rather than GONE keeps all three slots in place; when the second theme is
		// missing, the third is hidden as well.
		if (itemIndex >= items.size()) {
			secondItem.setVisibility(View.INVISIBLE);
			thirdItem.setVisibility(View.INVISIBLE);
		} else {
			secondItem.setVisibility(View.VISIBLE);
			bindItem(vSecondContainer, tvSecond, ivSecond, itemIndex);

			itemIndex++;
			if (itemIndex >= items.size()) {
				thirdItem.setVisibility(View.INVISIBLE);
			} else {
				thirdItem.setVisibility(View.VISIBLE);
				bindItem(vThirdContainer, tvThird, ivThird, itemIndex);
			}
		}

		return root;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "elegant_click_theme_recommend");
		Bundle data = new Bundle();
		// The tag is the theme set by bindItem, so only bound cells reach this.
		ThemeInfoModel theme = (ThemeInfoModel) v.getTag();
		data.putParcelable("theme_info", theme);
		data.putString("title", theme.title);
		Intent intent = new Intent(activity, ThemePreviewDetailActivity.class);
		intent.putExtras(data);
		activity.startActivityForResult(intent, 0x123);
		// The current activity finishes right after the launch, so the new preview takes its
		// place.
		activity.finish();
	}
}
