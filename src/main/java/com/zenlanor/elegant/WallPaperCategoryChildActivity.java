/*
 * Grid of wallpapers for one category, loaded page by page from a JSON service through Volley.
 * onCreate reads the category type and name from the intent, binds units to a WallPaperAdapter and
 * requests the first page. onResponse appends new units to that same list and notifies the
 * adapter, setting noMoreData once a page comes back short or empty. onResume shows the error
 * layout when offline and installs the retry and scroll listeners.
 */
package com.zenlanor.elegant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.adapter.WallPaperAdapter;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.ui.WallpaperPreviewActivity;
import com.zenlanor.elegant.util.BitmapUtil;
import com.zenlanor.elegant.util.WallpaperUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.tuyi.tubur.R;

public class WallPaperCategoryChildActivity  extends WallpaperPreviewActivity implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener{
		
	GridView gridView;
	ImageView backButton;
	String categoryType;
	String categoryName;
	/**
	 * The wallpaper list type, 3 for one category, sent in the request URL and to the browse
	 * screen.
	 */
	int type = 3;
	/**
	 * Set by onResponse and never cleared in this class.
	 */
	public boolean noMoreData = false;
	View headerView;
	int firstVisiblePosition;
	RelativeLayout errorLayout;
	Button retryButton;
	ArrayList<WallPaperUnit> units;
	WallPaperAdapter adapter;

	private ViewGroup loadingView;
	private String tag = "WallPaperCategoryChildActivity";
	int lastVisiblePosition = 0;
	
	private void showLoading(boolean b)
	{
		if(b)loadingView.setVisibility(View.VISIBLE);
		else loadingView.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when offline. Each request is anchored on the last loaded unit, or null for the
	 * first page. The local loadedCount counts full 6-item pages, so 14 units give 2.
	 */
	public final void loadData() 
	{
		Log.d(tag, "loadData");
		if(!BitmapUtil.isNetworkConnected(this))return;
		showLoading(true);
		// units must be non-null here, since size() is called without a check; onCreate creates it
		// before the first call.
		int loadedCount = units.size()/6;
		String url = WallpaperUrlBuilder.buildWallpaperUrl(units!=null&&units.size()!=0?units.get(units.size()-1):null,this.type, this.categoryType);
		com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(url, this, this);
		ImageManager.getInstance().addJsonRequest(this,jsonRequest,loadedCount);
	}


	/**
	 * Failures are ignored here; only onResponse hides the loading view.
	 */
	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {
	}

	
	/**
	 * Success callback. A missing "data" or an empty "paperList" marks the end. A parse that
	 * yields nothing or fails only shows a toast and does not mark the end.
	 */
	@Override
	public final void onResponse(Object json) 
	{
		JSONObject jsonObject  = (JSONObject)json;
		showLoading(false);
		JSONObject response = jsonObject.optJSONObject("data");
		if(response==null)
		{
			noMoreData = true;
			ImageManager.getInstance().showToast(this,R.string.no_more_data);
			return;
		}
		JSONArray jsonArray = response.optJSONArray("paperList");
		if(jsonArray == null||jsonArray.length()==0)
		{
			noMoreData = true;
			ImageManager.getInstance().showToast(this,R.string.no_more_data);
		}
		else 
		{
			try 
			{
				// Gson parses the array into WallPaperUnit objects using the type given by
				// WallPaperListTypeToken.
				List<WallPaperUnit> infoList = (List<WallPaperUnit>) ImageManager.getInstance().getGson().fromJson(jsonArray.toString(), new WallPaperListTypeToken(this).getType());
				if(infoList==null||infoList.isEmpty())
				{
					ImageManager.getInstance().showToast(this,R.string.no_more_data);
				}
				else
				{
					// Fewer than 6 items means this was the last page: 4 items set noMoreData, and
					// those 4 are still added.
					if(infoList.size()<6)noMoreData = true;
					for(int i = 0;i<infoList.size();i++)
					{
						// contains skips a unit equal to one already held, so an overlapping page
						// adds nothing twice.
						if(!units.contains(infoList.get(i)))
						{
							units.add(infoList.get(i));
						}
					}
					// The adapter holds this same list, so notifying it is enough to show the
					// added units.
					adapter.notifyDataSetChanged();
				}
			} 
			catch (com.google.gson.JsonParseException e)
			{
				e.printStackTrace();
				ImageManager.getInstance().showToast(this,R.string.no_more_data);
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_category_child);
		
		Intent i = getIntent();
		// Both extras are cast to String; a missing key gives null.
		categoryType = (String) i.getExtras().get("CategoryChildType");
		categoryName =  (String) i.getExtras().get("CategoryChildName");
		loadingView = (ViewGroup)findViewById(R.id.loading);
		backButton = (ImageView)findViewById(R.id.back);
		errorLayout = (RelativeLayout)findViewById(R.id.error_layout);
		headerView = findViewById(R.id.head_view);
		retryButton = (Button)findViewById(R.id.retry_button);
		
		((TextView)findViewById(R.id.title)).setText(R.string.wallpaper_title);
		backButton.setOnClickListener(new CategoryCloseClickListener(this));
		
		gridView = (GridView)findViewById(R.id.grid);
		// Created before the adapter and loadData, which both use this list.
		units = new ArrayList<WallPaperUnit>();
		adapter = new WallPaperAdapter(this, units);
		gridView.setAdapter(adapter);
		loadData();
		gridView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(!BitmapUtil.isNetworkConnected(this))
			{
				gridView.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.VISIBLE);
			}
		// Both listeners are replaced on every resume with new instances.
		retryButton.setOnClickListener(new CategoryRefreshClickListener(this));
		gridView.setOnScrollListener(new CategoryScrollListener(this));
	}
}
