/*
 * Base screen for a theme's details page that runs a package download and reports its state
 * through one Handler. onCreate calls initData, binds the header, calls initDetails, then installs
 * a DownloadProgressView whose toggle and replay buttons get their own listeners. onResume then
 * builds amrPath and the ThemeSqliteDao and starts an AmrStateChecker. startDownload and
 * resumeDownload set the three download flags, hide two bar buttons and pass the url and amrPath
 * to DownloadManager with a DownloadListener. Status checks, completion and failure are not
 * handled inline: each posts a Message carrying one of the msg codes to handler.
 */
package com.zenlanor.elegant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.dao.ThemeDao;
import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;
import com.zenlanor.elegant.ui.DownloadProgressView;
import com.zenlanor.elegant.ui.WallpaperPreviewActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.tuyi.tubur.R;

public abstract class ThemeDetailsBaseActivity  extends WallpaperPreviewActivity 
{

	protected TextView titleView;
	protected View progressView;
	private Class<ThemeDetailsBaseActivity> baseClass = ThemeDetailsBaseActivity.class;
	/**
	 * startDownload and resumeDownload both set downloadStarted and downloading to true and
	 * downloadCompleted to false.
	 */
	protected boolean downloadStarted = false;
	protected boolean downloadCompleted = false;
	protected boolean downloading =false;
	protected boolean hasLocalCopy = false;
	protected DownloadProgressView detailsBar;
	protected ThemeDao downloadStore;
	protected ThemeInfoModel themeInfo = null;
	protected ThemeRecord downloadRecord = null;
	protected RelativeLayout contentLayout;
	protected String amrPath = "";
	protected String themeId=null;
	protected long downloadedSize;
	protected long totalSize;
	
	/**
	 * Message codes put in msg.what for handler; the methods here post msgPaused, msgRunning,
	 * msgCompleted and msgFailed.
	 */
	private final int msgPaused = 1;
	private final int msgRunning = 2;
	private final int msgCompleted = 3;
	private final int msgFailed = 4;
	private final int msgResume= 5;
	private final int msgRestorePaused = 6;
	private final int msgDownloaded = 7;
	private final int msgInstalled = 8;

	// Restarts the download of the current theme without creating a new record
	static void resumeDownload(ThemeDetailsBaseActivity activity)
	{
		// Unlike startDownload, this inserts no ThemeRecord and starts no CoverSaveThread; it
		// relies on the amrPath built in onResume.
		activity.downloadStarted = true;
		activity.downloadCompleted = false;
		activity.downloading = true;
		
		activity.detailsBar.getReplayButton().setVisibility(View.INVISIBLE);
		activity.detailsBar.getSecondaryButton().setVisibility(View.INVISIBLE);
		
		activity.getApplicationContext();
		DownloadManager.startDownload(activity.themeInfo.url, activity.amrPath, new DownloadListener(activity));
	}
	
	/**
	 * Logs an analytics event, then posts msgCompleted with key in obj; checkDownloadStatus posts
	 * the same code with a null obj.
	 */
	protected final void onDownloadEnd(String key)
	{
		MobclickAgent.onEvent(getApplicationContext(), "elegant_theme_download_end");
		Message msg = Message.obtain();
		msg.what = msgCompleted;
		msg.obj = key;
		handler.sendMessage(msg);
	}
	
	/**
	 * Called from onCreate after the header views are bound but before detailsBar exists, so
	 * implementations cannot use detailsBar yet.
	 */
	protected abstract void initDetails();
	
	/**
	 * Called first in onCreate, before any view lookup; onResume reads themeInfo.databaseId, so
	 * this must set themeInfo.
	 */
	protected abstract void initData();

	protected final void startDownload()
	{
		downloadStarted = true;
		downloadCompleted = false;
		downloading = true;
		
		detailsBar.getReplayButton().setVisibility(View.INVISIBLE);
		detailsBar.getSecondaryButton().setVisibility(View.INVISIBLE);
		
		// A ThemeRecord is built and inserted only on the first call; later calls reuse
		// downloadRecord and insert nothing.
		if (downloadRecord == null)
		{
			downloadRecord = new ThemeRecord();
			downloadRecord.onlyId = themeInfo.databaseId;
			downloadRecord.themeId = themeInfo.themeId;
			downloadRecord.url = themeInfo.url;
			downloadRecord.thumbnail = themeInfo.thumbnail;
			List<String> previewUrls = new ArrayList<String>();
			// Exactly the first three preview urls are copied, so themeInfo.previews needs at
			// least three entries or get throws IndexOutOfBoundsException.
			previewUrls.add(themeInfo.previews.get(0).url);
			previewUrls.add(themeInfo.previews.get(1).url);
			previewUrls.add(themeInfo.previews.get(2).url);
			downloadRecord.preview = previewUrls;
			downloadRecord.title = themeInfo.title;
			downloadRecord.author = themeInfo.author;
			downloadRecord.description = themeInfo.description;
			downloadRecord.downloadCount = themeInfo.downloads;
			downloadRecord.state = "RUNNING";
			// New records start as "RUNNING" at progress "0", stamped with the current epoch
			// milliseconds as a string.
			downloadRecord.downloadTime = String.valueOf(System.currentTimeMillis());
			downloadRecord.progress = "0";
			// downloadStore is created in onResume, so startDownload must not run before the first
			// onResume.
			downloadStore.insert(downloadRecord);
		}
		
		new CoverSaveThread(this).start();
		getApplicationContext();
		DownloadManager.startDownload(themeInfo.url, amrPath,  new DownloadListener(this));
	}
	
	protected final void checkLocalTheme()
	{
		// Nothing to check until themeId and both sizes are set; 0 means a size is
		// unset.
		if(themeId==null || downloadedSize==0 || totalSize ==0)return;
		// Posts msgPaused only when DownloadManager still holds a request for themeId.
		if(!(DownloadManager.getRequest(themeId) == null))
		{
			Message msg = Message.obtain();
			msg.what = msgPaused;
			handler.sendMessage(msg);
		}
	}
	
	protected final void checkDownloadStatus()
	{
		// A package already complete shows as downloaded (3); otherwise the download resumes and
		// shows as running (2).
		if (DownloadManager.createRequest(themeInfo.url, amrPath).completed)
		{
			Message msg = Message.obtain();
			msg.what = msgCompleted;
			handler.sendMessage(msg);
		} 
		else
		{
			Message msg = Message.obtain();
			msg.what = msgRunning;
			handler.sendMessage(msg);
		}
	}
	
	protected final void notifyDownloadFailed()
	{
		Message msg = Message.obtain();
		msg.what = msgFailed;
		handler.sendMessage(msg);
	}
	
	/**
	 * Receives every message posted by this class; it is created at construction with a reference
	 * to this activity.
	 */
	Handler handler = new AmrPlayerHandler(this);

	
	protected abstract void onDownloadStarted();
	
	protected abstract void onDownloadFinished();

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		MobclickAgent.onEvent(getApplicationContext(), "elegant_click_theme_details_back");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_details);
		
		initData();
		
		progressView = findViewById(R.id.progress);
		titleView = (TextView)findViewById(R.id.title);
		
		ImageView closeButton = (ImageView)findViewById(R.id.back);
		closeButton.setOnClickListener(new BackClickListener(this));
		
		initDetails();
		
		contentLayout = (RelativeLayout)findViewById(R.id.details_bar_container);
		// The bar takes the container's own width and height, and removeAllViews drops any earlier
		// children before it is added.
		RelativeLayout.LayoutParams detailsLayoutParams = new RelativeLayout.LayoutParams(contentLayout.getLayoutParams().width,contentLayout.getLayoutParams().height);
		detailsBar = new DownloadProgressView(this, R.drawable.bar_background);
		detailsBar.getToggleButton().setOnClickListener(new DownloadToggleClickListener(this));
		detailsBar.getReplayButton().setOnClickListener(new ReplayClickListener(this));
		contentLayout.removeAllViews();
		contentLayout.addView(detailsBar, detailsLayoutParams);
	}
	
	@Override 
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Builds "<theme dir>/<databaseId>", the folder where the package is checked and applied.
		// It is rebuilt on each resume, so themeInfo must already be set by initData.
		amrPath = new StringBuilder(String.valueOf(StoragePaths.getThemeResourcesDir())).append(
				File.separator).append(themeInfo.databaseId).toString();
		downloadStore = new ThemeSqliteDao(this.getApplicationContext());
		// Started only after amrPath and downloadStore have been rebuilt above.
		new AmrStateChecker(this).start();
	}

}
