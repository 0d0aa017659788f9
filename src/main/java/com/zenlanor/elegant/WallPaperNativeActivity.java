/*
 * Grid of wallpapers the user has downloaded, plus an entry that opens the system wallpaper
 * chooser. onResume reloads localWallpapers from WallPaperDao and notifies the adapter, so the
 * grid is refreshed each time the screen returns. Tapping an item opens WallPaperBrowseActivity in
 * local mode at that position.
 */
package com.zenlanor.elegant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.database.WallPaperDao;
import com.zenlanor.elegant.model.ResourceInfo;
import com.zenlanor.elegant.ui.WallpaperPreviewActivity;

import java.util.ArrayList;
import com.tuyi.tubur.R;

public class WallPaperNativeActivity extends WallpaperPreviewActivity implements View.OnClickListener
{
	/**
	 * Replaced with a fresh list from the database on every resume; the list set in onCreate is
	 * empty.
	 */
	ArrayList<ResourceInfo> localWallpapers = new ArrayList<ResourceInfo>();
	GridView gridView;
	NativeWallPaperAdapter adapter;
	com.android.volley.toolbox.ImageLoader thumbLoader;
	com.android.volley.toolbox.ImageLoader.ImageCache bitmapCache;
	ImageView backButton;
	WallPaperDao dbHelper;
	TextView titleView;
	private String tag = "WallPaperNativeActivity";
	RelativeLayout setWallpaperLayout;

	// Opens the browser on the local wallpaper at the given position
	static void openWallpaper(WallPaperNativeActivity activity, int position)
	{
		Intent intent = new Intent();
		intent.putExtra("position", position);
		// Type 4 makes the browser rebuild its list from the same download records, so position
		// matches when the records have not changed in between.
		intent.putExtra("type", 4);
		intent.setClass(activity, WallPaperBrowseActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId()== R.id.back)
		{
			finish();
		}
		else if(v.getId()== R.id.set_wallpaper_layout)
		{
			// Stays unclickable until the next onResume, so a second tap cannot open another
			// chooser.
			setWallpaperLayout.setClickable(false);
			Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),getText(R.string.choose_wallpaper));
			// Request code 0; there is no onActivityResult here, so only the re-enable in onResume
			// follows.
			startActivityForResult(intent, 0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_native);
		
		dbHelper = WallPaperDao.getInstance(this);
		setWallpaperLayout  = (RelativeLayout)findViewById(R.id.set_wallpaper_layout);
		gridView = (GridView)findViewById(R.id.local_grid);
		backButton = (ImageView)findViewById(R.id.back);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(getString(R.string.local_wallpaper));
		
		bitmapCache = ImageManager.getInstance().getBitmapCache(this);
		thumbLoader = ImageManager.getInstance().getThumbLoader(this);
		        
		backButton.setOnClickListener(this);
		setWallpaperLayout.setOnClickListener(this);
		localWallpapers =  new ArrayList<ResourceInfo>();
		adapter = new NativeWallPaperAdapter(this);
		gridView .setAdapter(adapter);
		gridView.setOnItemClickListener(new NativeItemClickListener(this));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		localWallpapers = dbHelper.getDownloadRecords();
		adapter.notifyDataSetChanged();
		setWallpaperLayout.setClickable(true);
	}
}
