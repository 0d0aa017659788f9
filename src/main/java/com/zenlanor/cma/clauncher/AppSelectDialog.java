/*
 * Shows a grid of apps that the user can tick, and hands the ticked ones to an AppSelectCallback
 * when OK is pressed. Selection is tracked twice: checkedStates holds one flag per position in
 * items for drawing, and selectedClassNames holds component class names for counting and for
 * building the result. The item click listener keeps the two in step. onCreate loads items from
 * the launcher model if none were given, seeds the selection from initialItems and sizes
 * checkedStates, so initialItems and the callback must be set before the dialog is first shown.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tuyi.tubur.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 为桌面文件夹提供 好程序
 */
public class AppSelectDialog extends Dialog implements View.OnClickListener {
	GridView appGrid;
	Button okButton;// 确定
	Button cancelButton;// 取消
	TextView countText;

	HashMap<Object, CharSequence> labelMap;// 缓存应用的名称、图标
	/**
	 * Apps shown as already ticked. It is read only in onCreate, where their class names seed the
	 * selection.
	 */
	ArrayList<AppInfo> initialItems;// 初始好程序底数据
	/**
	 * When non-null, updateCountText leaves the count text untouched.
	 */
	public String selectionTitle;
	private HashMap<Long, AppInfo> itemById;
	AppSelectAdapter adapter;
	AppInfo[] selectedItems;
	/**
	 * Indexed like items and rebuilt in onCreate, so its length always matches the list it was
	 * built from.
	 */
	boolean[] checkedStates;// 选中状态
	public boolean countEnabled = true;
	/**
	 * Apart from the -1 check in onCreate, it is read only when formatting the count text; taps
	 * are not limited by it.
	 */
	int maxSelection = Integer.MAX_VALUE;// 最大选中个数
	/**
	 * OK is enabled, and the callback is invoked, only when at least this many class names are
	 * selected.
	 */
	int minSelection = 1;// 最小选中个数
	Launcher launcher;
	/**
	 * Created empty in onCreate. Its size is the selected count that is displayed and compared
	 * with minSelection.
	 */
	ArrayList<String> selectedClassNames;// 选中的程序
	IconCache iconCache;
	private Resources resources;
	Context context;
	ArrayList<AppInfo> items;
	private AppSelectCallback callback;
	LauncherModel launcherModel;
	LauncherApplication app;
	AllAppsList iconLoader;

	/**
	 * Casts the context to Launcher, so it must be built from that activity. A maxSelection of -1
	 * makes onCreate use the full item count.
	 */
	public AppSelectDialog(Context context) {
		super(context, R.style.apps_list_dialog_style);
		clearSelection();
		launcher = (Launcher) context;
		maxSelection = -1;
		this.context = context;
	}

	/**
	 * The given items replace the launcher model's list, and maxSelection is stored as passed.
	 */
	public AppSelectDialog(Context context, int maxSelection,
			ArrayList<AppInfo> items) {
		super(context, R.style.apps_list_dialog_style);
		// clearSelection runs before items is assigned; otherwise it would null the list just
		// passed in.
		clearSelection();
		launcher = (Launcher) context;
		this.maxSelection = maxSelection;
		this.items = items;
		this.context = context;
	}

	/**
	 * Counts class names, not positions, and returns zero before onCreate has created the list.
	 */
	private int getSelectedCount() {
		if (selectedClassNames != null) {
			return selectedClassNames.size();
		}
		return 0;
	}

	/**
	 * Nulls the result array, the item list and the icon loader. After this the adapter reports
	 * zero cells.
	 */
	private void clearSelection() {
		if (selectedItems != null) {
			int count = selectedItems.length;
			for (int i = 0; i < count; i++) {
			}
		}
		if (items != null) {
			for (Object object : items) {
			}
		}
		selectedItems = null;
		items = null;
		iconLoader = null;
	}

	public final AppSelectDialog setCallback(AppSelectCallback callback) {
		this.callback = callback;
		return this;
	}

	public final void resetMinSelection() {
		minSelection = 1;
	}

	/**
	 * The callback's title is used as a format string. With no limit it gets the count alone;
	 * otherwise it gets the count and the limit. For example, 3 ticked out of a limit of 10 gives
	 * format(title, 3, 10).
	 */
	public final void updateCountText() {
		if (callback != null && selectionTitle == null) {
			String text;
			if (maxSelection == Integer.MAX_VALUE) {
				text = String.format(callback.getTitle(), getSelectedCount());
			} else {
				text = String.format(callback.getTitle(), getSelectedCount(),
						maxSelection);
			}
			countText.setText(text);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			if (callback != null) {
				// Below minSelection the callback is skipped, but the dialog is still cleared and
				// closed.
				if (getSelectedCount() >= minSelection) {
					AppInfo[] selections;
					if (selectedClassNames != null) {
						ArrayList<AppInfo> chosen = new ArrayList<AppInfo>();
						// Results follow the order of items, not the order in which entries were
						// tapped; every item whose class name was chosen is taken.
						for (int i = 0; i < items.size(); i++) {
							if (selectedClassNames.contains(items.get(i).intent
									.getComponent().getClassName())) {
								chosen.add(items.get(i));
							}
						}
						selectedItems = chosen.toArray(new AppInfo[chosen.size()]);
						selections = selectedItems;
					} else {
						selections = null;
					}
					callback.onSelected(selections);
				}
			}

			clearSelection();
			dismiss();
			break;
		case R.id.button_cancel:
			dismiss();
			clearSelection();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherApplication.getInstance();
		final int position = 0;
		setContentView(R.layout.create_folder_dialog);
		appGrid = (GridView) findViewById(R.id.all_apps_gv);
		// position is 0, so the selector is a fully transparent color and the grid shows no press
		// highlight.
		final ColorDrawable drawable = new ColorDrawable(position);
		appGrid.setSelector(drawable);
		adapter = new AppSelectAdapter(this, context);
		appGrid.setAdapter(adapter);
		itemById = new HashMap<Long, AppInfo>();
		selectedClassNames = new ArrayList<String>();
		appGrid.setOnItemClickListener(new AppSelectItemClickListener(this));
		countText = (TextView) findViewById(R.id.selected_app_number_textview);
		okButton = (Button) findViewById(R.id.button_ok);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		okButton.setOnClickListener(this);

		// A non-empty initialItems enables OK at once. Otherwise OK stays disabled until a tap
		// reaches minSelection.
		if (initialItems != null && initialItems.size() > 0) {
			okButton.setEnabled(true);
			final int count = initialItems.size();
			int i = position;

			while (i < count) {
				selectedClassNames.add(initialItems.get(i).intent
						.getComponent().getClassName());
				i++;
			}
		} else {
			okButton.setEnabled(false);
		}
		cancelButton.setOnClickListener(this);

		app = (LauncherApplication) getContext().getApplicationContext();
		iconCache = app.getIconCache();
		launcherModel = app.model;// get model
		// 缓存图标
		iconLoader = new AllAppsList(iconCache);
		labelMap = new HashMap<Object, CharSequence>();

		// When no list was given to the constructor, items comes from the launcher model's
		// copyApps.
		if (items == null && launcherModel.allAppsList.data != null) {
			items = launcherModel.allAppsList.copyApps();
		}

		// The -1 set by the one-argument constructor becomes the item count; for example, 25 apps
		// gives a limit of 25 in the count text.
		if (maxSelection == -1) {
			maxSelection = items.size();
		}
		checkedStates = new boolean[items.size()];

		boolean needReset = false;
		// With nothing selected, every position starts unchecked. Otherwise a position is checked
		// when its component class name is in the selection, so apps are matched by class name.
		if (selectedClassNames == null || selectedClassNames.size() == 0) {
			needReset = true;
		}

		final int size = checkedStates.length;
		for (int i = 0; i < size; i++) {
			final String className = items.get(i).intent
					.getComponent().getClassName();
			if (needReset || !selectedClassNames.contains(className)) {
				checkedStates[i] = false;
			} else {
				checkedStates[i] = true;
			}
		}

		Context context = this.getContext();
		this.resources = context.getResources();
		updateCountText();
	}

}
