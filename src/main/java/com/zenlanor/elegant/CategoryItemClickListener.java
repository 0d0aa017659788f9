package com.zenlanor.elegant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final WallPaperCategoryChildActivity owner;

	CategoryItemClickListener(WallPaperCategoryChildActivity wallpapercategorychildactivity) {
		owner = wallpapercategorychildactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The browse screen gets the tapped position, the list type under "type", and the
		// whole unit list that position indexes.
		intent.putExtra("position", position);
		intent.putExtra("type", owner.type);
		intent.putParcelableArrayListExtra("units", owner.units);
		intent.setClass(owner, WallPaperBrowseActivity.class);
		owner.startActivity(intent);
	}
}
