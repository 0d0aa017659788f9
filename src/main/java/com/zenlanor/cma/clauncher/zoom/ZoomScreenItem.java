/*
 * One tile in the zoom grid. It inflates zoom_item, keeps references to its parent layout, preview
 * image, delete icon and home icon, and sizes itself from the screen. Three flags (add tile,
 * activated, current) are stored here and read by ZoomAdapter.getView to pick backgrounds and the
 * home icon state. Setting a flag does not redraw anything; the adapter has to notify or rebind to
 * show the change.
 */
package com.zenlanor.cma.clauncher.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.DragGridItem;
import com.zenlanor.cma.clauncher.Launcher;
import com.tuyi.tubur.R;

public final class ZoomScreenItem extends DragGridItem {
	private Bitmap icon;
	private boolean addItem = false;
	private boolean activated = false;
	private boolean current = false;
	private Launcher launcher;
	private Context context;
	private LinearLayout parentLayout;
	private ImageView imageView;
	private ImageView deleteIcon;
	private ImageView homeIcon;
	private LinearLayout rootLayout;

	public ZoomScreenItem(Context context, Bitmap bitmap) {
		super(context);
		this.icon = bitmap;
		this.context = context;
		this.launcher = (Launcher) context;
		this.rootLayout = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.zoom_item, null);
		this.parentLayout = (LinearLayout) this.rootLayout
				.findViewById(R.id.zoom_parent);
		this.imageView = (ImageView) this.rootLayout
				.findViewById(R.id.zoom_image);
		this.deleteIcon = (ImageView) this.rootLayout
				.findViewById(R.id.zoom_delete_icon);
		this.homeIcon = (ImageView) this.rootLayout
				.findViewById(R.id.zoom_home_icon);

		// A tile takes 7/24 of the screen width and 5/18 of its height; on a 1080x1920 screen that
		// is 315x533 px.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AppUtils.getScreenWidth(this.context) * 7 / 24,
				AppUtils.getScreenHeight(this.context) * 5 / 18);
		this.rootLayout.setLayoutParams(params);

		this.imageView.setImageBitmap(this.icon);
		this.rootLayout.setTag(this.imageView);
		// The inherited view field is what ZoomAdapter.getView returns for this tile.
		view = this.rootLayout;
	}

	/**
	 * Here, activated marks the home screen; ZoomAdapter copies it onto the home icon.
	 */
	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public ImageView getDeleteIcon() {
		return this.deleteIcon;
	}

	public ImageView getHomeIcon() {
		return this.homeIcon;
	}

	public LinearLayout getParentLayout() {
		return this.parentLayout;
	}

	public boolean isActivated() {
		return this.activated;
	}

	public boolean isAddItem() {
		return this.addItem;
	}

	public boolean isCurrent() {
		return this.current;
	}

	/**
	 * An item marked as the add tile can't be unmarked; a new screen gets a fresh ZoomScreenItem
	 * instead.
	 */
	public void markAddItem() {
		this.addItem = true;
	}
}
