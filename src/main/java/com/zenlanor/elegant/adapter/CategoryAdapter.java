/*
 * Shows a list of categories two to a row: list row n pairs item 2n on the left with item 2n+1 on
 * the right, so getCount reports rows, not items. The constructor sizes both cells and their
 * thumbnails once from the screen width. getView applies those shared layout params to each newly
 * inflated row and keeps its views in a CategoryViewHolder. bindItem fills one cell and tags it
 * with its model, and onClick reads that tag back to open ThemeDetailsActivity. setItems appends
 * only items not already held.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.ThemeDetailsActivity;
import com.zenlanor.elegant.model.CategoryItemModel;
import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.util.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class CategoryAdapter extends SyncListAdapter<CategoryItemModel> implements View.OnClickListener {

	private LayoutParams leftItemParams = null;
	private LayoutParams rightItemParams = null;
	private android.widget.RelativeLayout.LayoutParams thumbParams = null;
	private Activity activity;

	public CategoryAdapter(Activity activity) {
		super();
		this.activity = activity;

		int displayWidth = DisplayUtil.getScreenWidth(activity);
		// Each cell is half the screen less 16*density, with a 344:180 shape. With width 720 and
		// density 2, landscapeWidth is (720 - 32) / 2 = 344, itemHeight is 344 * 180 / 344 = 180,
		// and the thumbnail is 152 by 180.
		float landscapeWidth = (displayWidth - (32 * DeviceUtils.getDensity(activity)) / 2) / 2;
		int itemHeight = (int) ((landscapeWidth * 180) / 344);
		float density = DeviceUtils.getDensity(activity);

		// -1 is MATCH_PARENT; both cells carry weight 1, so the row's LinearLayout shares its
		// width between them equally.
		leftItemParams = new LayoutParams(-1, itemHeight);
		leftItemParams.weight = 1.0F;
		// The left cell keeps 2*density on its right and the right cell 2*density on its left,
		// leaving a 4*density gap between them and 4*density below the row.
		leftItemParams.setMargins(0, 0, (int) (2 * density), (int) (4 * density));

		rightItemParams = new LayoutParams(-1, itemHeight);
		rightItemParams.weight = 1.0F;
		rightItemParams.setMargins((int) (2 * density), 0, 0, (int) (4 * density));

		thumbParams = new RelativeLayout.LayoutParams((int) ((152 * landscapeWidth) / 344), itemHeight);
	}

	private void bindItem(RelativeLayout layout, TextView tvTitle, TextView tvDesc, ImageView ivThumb, int pos) {
		CategoryItemModel item = items.get(pos);
		// Listener and tag are set on every bind because a recycled row may now show a different
		// item; onClick depends on the tag.
		layout.setOnClickListener(this);
		layout.setTag(item);

		tvTitle.setText(item.name);
		String desc = item.description;

		// A null or empty description hides the subtitle with GONE; the VISIBLE branch restores it
		// on recycled rows that hid it before.
		if (TextUtils.isEmpty(desc)) {
			tvDesc.setVisibility(View.GONE);
		} else {
			tvDesc.setVisibility(View.VISIBLE);
			tvDesc.setText(desc);
		}

		ImageManager.getInstance().displayImage(activity, item, ivThumb, R.drawable.category_thumb_default, R.drawable.category_thumb_failed, thumbParams.width, thumbParams.height);
	}

	@Override
	public final void setItems(List<CategoryItemModel> items) {
		// Null or empty input leaves the list and the views untouched.
		if (items == null || items.isEmpty()) {
			return;
		}

		for (CategoryItemModel item : items) {
			// contains compares with the model's equals, so items already held are skipped and
			// first-arrival order is kept.
			if (!this.items.contains(item)) {
				this.items.add(item);
			}
		}

		notifyDataSetChanged();
	}

	public final int getCount() {
		if (items == null || items.isEmpty()) {
			return 0;
		} else {
			// Rows are the ceiling of size / 2: 5 items give 3 rows and 4 give 2, while sizes 1
			// and 2 both give one row.
			if (items.size() <= 2) {
				return 1;
			}

			return items.size() % 2 > 0 ? ((items.size() / 2) + 1) : (items.size() / 2);
		}
	}

	public final Object getItem(int position) {
		// A row's item is its left cell, item 2n of row n, as getView binds it.
		return items.get(position * 2);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int itemIndex;
		CategoryViewHolder viewHolder;
		View rootView;

		// Views are inflated, sized and animated only when no recycled row is offered; otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new CategoryViewHolder((byte) 0);
			rootView = View.inflate(activity, R.layout.category_list_item, null);
			Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.category_item_in);
			rootView.setAnimation(loadAnimation);
			viewHolder.topDivider = rootView.findViewById(R.id.categoryTopDivider);
			viewHolder.leftItem = (RelativeLayout) rootView.findViewById(R.id.categoryLeftItem);
			viewHolder.leftThumb = (ImageView) rootView.findViewById(R.id.categoryLeftThumb);
			viewHolder.leftTitle = (TextView) rootView.findViewById(R.id.categoryLeftTitle);
			viewHolder.leftSubtitle = (TextView) rootView.findViewById(R.id.categoryLeftSubtitle);
			viewHolder.rightItem = (RelativeLayout) rootView.findViewById(R.id.categoryRightItem);
			viewHolder.rightThumb = (ImageView) rootView.findViewById(R.id.categoryRightThumb);
			viewHolder.rightTitle = (TextView) rootView.findViewById(R.id.categoryRightTitle);
			viewHolder.rightSubtitle = (TextView) rootView.findViewById(R.id.categoryRightSubtitle);

			viewHolder.bottomDivider = rootView.findViewById(R.id.categoryBottomDivider);

			viewHolder.leftItem.setLayoutParams(leftItemParams);
			viewHolder.leftThumb.setLayoutParams(thumbParams);

			viewHolder.rightItem.setLayoutParams(rightItemParams);
			viewHolder.rightThumb.setLayoutParams(thumbParams);
			rootView.setTag(viewHolder);

		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
			rootView = convertView;
		}

		// Only the first row shows the top divider and only the last the bottom one; both branches
		// set visibility because recycled rows keep their previous state.
		if (position == 0) {
			viewHolder.topDivider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.topDivider.setVisibility(View.GONE);
		}
		if (position == getCount() - 1) {
			viewHolder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottomDivider.setVisibility(View.GONE);
		}

		itemIndex = position * 2;
		bindItem(viewHolder.leftItem, viewHolder.leftTitle, viewHolder.leftSubtitle, viewHolder.leftThumb, itemIndex);

		itemIndex++;
		// With an odd count the last row has no right item; INVISIBLE rather than GONE keeps its
		// space, so the left cell stays at half width.
		if (itemIndex >= items.size()) {
			viewHolder.rightItem.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.rightItem.setVisibility(View.VISIBLE);
			bindItem(viewHolder.rightItem, viewHolder.rightTitle, viewHolder.rightSubtitle, viewHolder.rightThumb, itemIndex);
		}

		return rootView;
	}

	public final void onClick(View v) {
		CategoryItemModel item = (CategoryItemModel) v.getTag();
		// A view without a model tag does nothing on tap.
		if (item != null) {
			MobclickAgent.onEvent(activity, "elegant_click_theme_category");
			Bundle bundle = new Bundle();
			bundle.putString("title", item.name);
			bundle.putString("id", item.type);
			bundle.putString("description", item.description);
			bundle.putInt("requestType", 4);
			bundle.putInt("frgment_type", 0x20);

			Intent intent = new Intent(activity, ThemeDetailsActivity.class);
			intent.putExtras(bundle);
			// The result returns to this activity's onActivityResult under request code 0x123.
			activity.startActivityForResult(intent, 0x123);
		}
	}
}
