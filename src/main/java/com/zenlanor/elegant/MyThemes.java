/*
 * Shows the user's own themes in a grid. onCreate only sets the layout, and initViews reads the
 * screen size, wires the title and back button and attaches a ThemeGridAdapter sized from that
 * screen. Each onResume creates a new DAO and starts a ThemeLoadThread, so the list is reloaded
 * every time the screen comes back. The firstLoad flag and the handler bound to this activity are
 * the state that the loader and handler types work with.
 */
package com.zenlanor.elegant;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.elegant.dao.ThemeDao;
import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.ui.ThemeItemView;
import com.zenlanor.elegant.ui.WallpaperPreviewActivity;

import java.util.ArrayList;
import java.util.List;
import com.tuyi.tubur.R;

public class MyThemes extends WallpaperPreviewActivity {

	GridView gridView;
	ThemeGridAdapter themeAdapter;
	TextView titleView;
	List<ThemeRecord> themeList = new ArrayList<ThemeRecord>();
	List<ThemeItemView> itemList = new ArrayList<ThemeItemView>();
	
	ThemeDao themeManager;
	/**
	 * Starts true, and markLoaded is the only code here that clears it.
	 */
	boolean firstLoad = true;
	int screenWidth;
	int screenHeight;
	
	/**
	 * The handler is built with this activity at construction, so it can reach the activity's
	 * views and lists.
	 */
	Handler handler = new ThemesHandler(this);

	/**
	 * Reads the screen size and sets up the title, the back button and the theme grid.
	 */
	static void initViews(MyThemes themes) {
		// The pixel size is read before the adapter is built because the adapter takes the width
		// and height as constructor arguments.
		DisplayMetrics metrics = new DisplayMetrics();
		themes.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		themes.screenWidth = metrics.widthPixels;
		themes.screenHeight = metrics.heightPixels;
		themes.titleView = (TextView) themes.findViewById(R.id.title);
		themes.titleView.setText(R.string.myThemesTitle);
		themes.findViewById(R.id.backButton).setOnClickListener(
				new FinishClickListener(themes));
		themes.gridView = (GridView) themes.findViewById(R.id.themeGrid);
		themes.themeAdapter = new ThemeGridAdapter(themes, themes.screenWidth,
				themes.screenHeight);
		themes.gridView.setAdapter(themes.themeAdapter);
		themes.gridView.setOnItemClickListener(new ThemeItemClickListener(themes));
	}

	static void markLoaded(MyThemes themes) {
		themes.firstLoad = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews runs, because its findViewById lookups would
		// otherwise return null.
		setContentView(R.layout.my_themes_layout);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh DAO is created on every resume rather than once in onCreate, and the load thread
		// below reads through it.
		themeManager = new ThemeSqliteDao(getApplicationContext());
		
		// A new thread is started on each resume, so leaving and returning reloads the themes.
		ThemeLoadThread readThread = new ThemeLoadThread(this);
		readThread.start();
	}

}
