/*
 * Adapter for the zoomed-out grid of workspace screens: one ZoomScreenItem per screen, sometimes
 * followed by an add tile. getView styles each tile from its current, add and activated flags and
 * wires its delete and home icons. confirmDelete decides whether a removal needs confirmation, and
 * removeScreen drops the tile, restores the add tile, moves the current and home marks, rebinds
 * the grid and tells the workspace 20 ms later. swapItems mirrors each drag swap into
 * ZoomDragGridView.itemOrder. The dialogShowing and removing flags are shared with the listener
 * and runnable classes.
 */
package com.zenlanor.cma.clauncher.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlanor.cma.DialogBuilder;
import com.zenlanor.cma.DragGridAdapter;
import com.zenlanor.cma.DragGridItem;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.tuyi.tubur.R;

import java.util.ArrayList;
import java.util.List;

public final class ZoomAdapter extends DragGridAdapter {
	private Drawable normalScreenBg;
	private Drawable currentScreenBg;
	Launcher launcher;
	private ZoomDragGridView gridView;
	private Drawable addScreenBg;

	private Handler handler = new Handler();
	private Bitmap homeCurrentIcon;
	private Bitmap homeNormalIcon;
	/**
	 * Set while the delete confirmation dialog is open; both its confirm and cancel listeners
	 * clear it.
	 */
	boolean dialogShowing = false;
	private Context context;
	/**
	 * Set by removeScreen and cleared by ZoomPageResetRunnable, so a second removal of an empty
	 * screen can't start before the workspace has been told about the first.
	 */
	boolean removing = false;

	public ZoomAdapter(Context context, ZoomDragGridView gridView,
			ArrayList<ZoomScreenItem> items) {
		this.context = context;
		launcher = (Launcher) context;
		this.gridView = gridView;
		Resources r = this.context.getResources();
		this.currentScreenBg = r.getDrawable(R.drawable.zoom_current_screen_bg);
		this.normalScreenBg = r.getDrawable(R.drawable.zoom_item_background);
		this.addScreenBg = r.getDrawable(R.drawable.zoom_add_screen_bg);
		this.homeCurrentIcon = BitmapFactory.decodeResource(r,
				R.drawable.zoom_home_current);
		this.homeNormalIcon = BitmapFactory.decodeResource(r,
				R.drawable.zoom_home_nor);
		for (int i = 0; i < items.size(); i++) {
			addItem(items.get(i));
		}
	}

	void removeScreen(int position) {
		removing = true;
		List<DragGridItem> items = getItems();
		int itemSize = items.size();
		// The last item is read before the removal so the check below knows whether the list
		// already ended with an add tile.
		ZoomScreenItem lastItem = (ZoomScreenItem) items.get(itemSize - 1);
		getItems().remove(position);

		itemSize = getItems().size();

		// When eight items remain and the list had no add tile, one is appended. For example, nine
		// screens with no add tile drop to eight, and an add tile comes back.
		if ((itemSize == 8) && (!lastItem.isAddItem())) {
			getItems().add(launcher.createZoomAddItem());
		}
		notifyDataSetChanged();

		int currentScreen = launcher.getWorkspace().getCurrentScreen();
		// Removing a screen at or before the current one moves the current mark down by one, but
		// not below 0. For example, with current 3, removing 1 gives 2; with current 0, removing 0
		// keeps 0.
		if (position <= currentScreen) {
			if (currentScreen - 1 >= 0) {
				currentScreen -= 1;
			} else {
				currentScreen = 0;
			}
			List<DragGridItem> list = getItems();
			for (int i = 0; i < list.size(); i++) {
				((ZoomScreenItem) list.get(i)).setCurrent(i == currentScreen);
			}
		}
		int homeScreen = launcher.getWorkspace().getHomeScreen();
		// The home mark shifts in the same way as the current mark, and then exactly one tile is
		// re-activated.
		if (position <= homeScreen) {
			if (homeScreen - 1 >= 0) {
				homeScreen -= 1;
			} else {
				homeScreen = 0;
			}
			List<DragGridItem> list = getItems();
			for (int i = 0; i < list.size(); i++) {
				ZoomScreenItem item = (ZoomScreenItem) list.get(i);
				if (i == homeScreen) {
					// The home screen is the one whose home icon is activated, as selectScreen
					// marks it.
					item.setActivated(true);
				} else {
					item.setActivated(false);
				}
			}
			notifyDataSetChanged();
		}

		// Setting the adapter again makes the grid rebuild every tile view after the list changed.
		gridView.setAdapter(this);
		// The workspace is told after 20 ms, and that runnable also clears the removing flag.
		handler.postDelayed(new ZoomPageResetRunnable(this, position), 20);
	}

	public void confirmDelete(int position) {
		// The count includes any add tile. Exactly two items shows a toast instead of deleting,
		// and fewer than two does nothing.
		if (getItems().size() > 2) {
			// The workspace child at the same index as the tile is that tile's screen.
			final CellLayout cellLayout = (CellLayout) launcher.getWorkspace()
					.getChildAt(position);
			if (!cellLayout.isEmpty()) {
				dialogShowing = true;
				DialogBuilder builder = new DialogBuilder(context);
				builder.setTitle(R.string.dialog_title_delete);
				builder.setMessage(R.string.zoom_dialog_message);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.str_ok,
						new ZoomDeleteConfirmListener(this, position));
				builder.setNegativeButton(R.string.str_cancel,
						new ZoomDeleteCancelListener(this));
				builder.show();
			} else {
				// A screen with no content is removed without asking, unless a removal is still
				// pending.
				if (!removing) {
					removeScreen(position);
				}
			}
		} else if (getItems().size() == 2) {
			Toast.makeText(context, context.getResources().getString(R.string.zoom_one_Screen_toast),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Marks the tile at position as activated, which is how the home screen is shown, and clears
	 * every other tile.
	 */
	public void selectScreen(int position) {
		List<DragGridItem> items = getItems();
		for (int i = 0; i < items.size(); i++) {
			ZoomScreenItem item = (ZoomScreenItem) items.get(i);
			if (i == position) {
				item.setActivated(true);
			} else {
				item.setActivated(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean swapItems(int oldPosition, int newPosition) {
		super.swapItems(oldPosition, newPosition);
		// Each swap is mirrored into the static itemOrder that onItemLongClick sized, so onDrop
		// can send the final order to the workspace. The method always returns false.
		int i = ZoomDragGridView.itemOrder[oldPosition];
		ZoomDragGridView.itemOrder[oldPosition] = ZoomDragGridView.itemOrder[newPosition];
		ZoomDragGridView.itemOrder[newPosition] = i;
		return false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ZoomScreenItem item = (ZoomScreenItem) getItems().get(position);
		ImageView deleteIcon = item.getDeleteIcon();
		ImageView homeIcon = item.getHomeIcon();
		LinearLayout parentLayout = item.getParentLayout();

		// The current screen's background wins over the add-tile background.
		if (item.isCurrent()) {
			parentLayout.setBackgroundDrawable(this.currentScreenBg);
		} else if (item.isAddItem()) {
			parentLayout.setBackgroundDrawable(this.addScreenBg);
		} else {
			parentLayout.setBackgroundDrawable(this.normalScreenBg);
		}
		// The home icon's activated state is set only where AnimationSettings reports it is
		// supported.
		if (AnimationSettings.isActivatedSupported()) {
			homeIcon.setActivated(item.isActivated());
		}
		// New listeners are made on every bind, so each one holds the position current at that
		// time.
		deleteIcon.setOnClickListener(new ZoomDeleteClickListener(this, position));
		homeIcon.setOnClickListener(new ZoomHomeClickListener(this, position));
		return item.getView();
	}
}
