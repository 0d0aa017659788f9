package com.zenlanor.cma.clauncher.menu;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.ShortcutConfig;
import com.zenlanor.cma.clauncher.Launcher;
import com.tuyi.tubur.R;

/**
 * The menu the menu key opens on the home screen: one entry per ShortcutConfig.menuTitleIds,
 * placed in the launcher's menu bar. An entry closes the panel and runs its action; a touch
 * outside the panel only closes it.
 */
public final class MenuPanel implements View.OnClickListener {
	private final MenuActions actions;
	private final LinearLayout panel;
	private final int[] location = new int[2];

	public MenuPanel(Launcher launcher, MenuActions actions) {
		this.actions = actions;
		this.panel = launcher.menuLayout;
		LayoutInflater inflater = LayoutInflater.from(launcher);
		for (int i = 0; i < ShortcutConfig.menuTitleIds.length; i++) {
			TextView item = (TextView) inflater.inflate(R.layout.shortcutmenu_item, panel, false);
			item.setText(ShortcutConfig.menuTitleIds[i]);
			item.setTag(ShortcutConfig.menuTitleIds[i]);
			item.setOnClickListener(this);
			panel.addView(item, i);
		}
	}

	public boolean isShowing() {
		return panel.getVisibility() == View.VISIBLE;
	}

	public void show(boolean animate) {
		if (!isShowing()) {
			if (animate) {
				panel.startAnimation(AnimationUtils.loadAnimation(panel.getContext(), R.anim.menushow));
			} else {
				panel.setAnimation(null);
			}
			panel.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (isShowing()) {
			panel.startAnimation(AnimationUtils.loadAnimation(panel.getContext(), R.anim.menuhide));
			panel.setVisibility(View.GONE);
		}
	}

	/**
	 * A touch that starts outside the shown panel closes it and goes no further.
	 */
	public boolean interceptTouchEvent(MotionEvent ev) {
		if (isShowing() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			panel.getLocationOnScreen(location);
			float x = ev.getRawX() - location[0];
			float y = ev.getRawY() - location[1];
			if (x < 0 || y < 0 || x >= panel.getWidth() || y >= panel.getHeight()) {
				hide();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		hide();
		switch ((Integer) v.getTag()) {
		case R.string.menu_append:
			actions.showShortcutMenu();
			break;
		case R.string.menu_themes:
			actions.openThemes();
			break;
		case R.string.menu_wallpaper:
			actions.openWallpapers();
			break;
		case R.string.menu_zoom:
			actions.showScreenPreview();
			break;
		case R.string.menu_desksettings:
			actions.startMenuTask();
			break;
		case R.string.menu_systemsettings:
			actions.openSystemSettings();
			break;
		}
	}
}
