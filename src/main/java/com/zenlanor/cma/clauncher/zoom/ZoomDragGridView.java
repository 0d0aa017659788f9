/*
 * Drag-sortable grid of zoomed-out workspace screens. Tapping the trailing add tile inserts a
 * blank tile and adds a workspace screen; tapping any other tile snaps the workspace to it and
 * posts a dismissal. A long press starts a drag, hides the add tile, and resets the static
 * itemOrder and each item's index to identity. ZoomAdapter.swapItems then permutes itemOrder
 * during the drag, and onDrop passes that order with the items' indexes to the workspace's
 * reorderScreens before rebinding.
 */
package com.zenlanor.cma.clauncher.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.DragGridItem;
import com.zenlanor.cma.DragGridView;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.statistics.StatEvent;

import java.util.ArrayList;
import java.util.List;

public class ZoomDragGridView extends DragGridView {
	Launcher launcher;
	private boolean lastItemHidden = false;
	public static int[] itemOrder;

	public ZoomDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		launcher = (Launcher) context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The parent class still sees the event, but the grid never claims it, so child views keep
		// getting touches.
		super.onInterceptTouchEvent(ev);
		return false;
	}

	/** 记录每个单元格在屏幕上的位置 */
	private void recordChildLocations() {
		// Screen positions are recorded only when every adapter item has a child view; otherwise
		// the inherited childLocations is set to null.
		List<int[]> locations = new ArrayList<int[]>();
		int count = getChildCount();
		if (count != adapter.getCount()) {
			locations = null;
		} else {
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				int[] xy = new int[2];
				view.getLocationOnScreen(xy);
				locations.add(xy);
			}
		}
		childLocations = locations;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StatEvent.STAT_5100.record();
		List<DragGridItem> items = adapter.getItems();
		int itemSize = items.size();
		ZoomScreenItem lastItem = (ZoomScreenItem) adapter.getItems().get(
				itemSize - 1);
		if (position == itemSize - 1 && lastItem.isAddItem()) {
			
			// When the add tile sits in the ninth slot (index 8), it is dropped instead of being
			// kept. For example, with 9 items (8 screens and the add tile), tapping index 8 leaves
			// 9 screens and no add tile; with 8 items, the new tile goes before the add tile.
			if (itemSize - 1 == 8) {
				items.remove(position);
			}
			
			// A new tile has no preview bitmap.
			ZoomScreenItem item = new ZoomScreenItem(launcher, null);
			items.add(position, item);
			recordChildLocations();
			adapter.notifyDataSetChanged();
			
			launcher.getWorkspace().addScreen();
		} else {
			launcher.getWorkspace().snapToPage(position);
			// Dismissal is posted so it runs after this click has finished being handled.
			view.post(new ZoomDismissRunnable(this));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		StatEvent.STAT_5100.record();
		List<DragGridItem> items = adapter.getItems();
		if (childLocations == null) {
			recordChildLocations();
		}
		DragGridItem touchItem = (DragGridItem) adapter
				.getItem(position);

		touchItem.onDragStart();

		int itemSize = items.size();
		ZoomScreenItem lastItem = (ZoomScreenItem) items.get(itemSize - 1);
		// Dragging any tile but the last hides the add tile if there is one. The last tile is
		// dragged only when it is a screen, not the add tile.
		if (position < itemSize - 1) {
			if (lastItem.isAddItem()) {
				lastItem.getParentLayout().setVisibility(View.GONE);
			}
			startDrag(view);
			lastItemHidden = true;
		} else {
			if (!lastItem.isAddItem()) {
				startDrag(view);
			}
		}

		// itemOrder covers only the screens, leaving out a trailing add tile.
		int len;
		if (lastItem.isAddItem()) {
			len = items.size() - 1;
		} else {
			len = items.size();
		}
		itemOrder = new int[len];
		for (int i = 0; i < itemOrder.length; i++) {
			itemOrder[i] = i;
			items.get(i).setIndex(i);
		}
		return true;
	}

	@Override
	protected final void onDrop() {
		List<DragGridItem> items = adapter.getItems();
		// The hidden last tile is shown again once the list has at most nine items.
		if (lastItemHidden) {
			int itemSize = items.size();
			ZoomScreenItem lastItem = (ZoomScreenItem) items
					.get(itemSize - 1);
			if (itemSize - 1 < 9) {
				lastItem.getParentLayout().setVisibility(View.VISIBLE);
				lastItemHidden = false;
			}
		}
		int[] order = itemOrder;
		int[] indexes = new int[itemOrder.length];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = items.get(i).getIndex();
		}
		launcher.getWorkspace().reorderScreens(order, indexes);
		setAdapter(adapter);
		super.onDrop();
	}
}
