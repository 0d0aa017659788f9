/*
 * Full-screen wallpaper pager that shows one WallPaperUnit at a time from units, indexed by
 * position. The list comes from local download records when the intent type is 4, otherwise from a
 * parcelable list in the intent. Horizontal flings move position, reload the image through
 * WallPaperUtil and refresh the action bar; a single tap toggles preview mode, which hides the
 * bars. The action button either sets the loaded bitmap as the wallpaper or records and starts a
 * download, chosen by its current label. loadCurrentImage sets the shared touchLocked flag, and
 * onTouch drops every gesture while it is true; this class only ever sets it.
 */
package com.zenlanor.elegant;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.database.WallPaperDao;
import com.zenlanor.elegant.model.ResourceInfo;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.ui.ConfirmDialog;
import com.zenlanor.elegant.ui.WallPaperDownloadButton;
import com.zenlanor.elegant.ui.WallpaperBrowseMovebar;
import com.zenlanor.elegant.ui.WallpaperPreviewActivity;
import com.zenlanor.elegant.util.BitmapUtil;
import com.zenlanor.elegant.util.PercentProgressDialog;
import com.zenlanor.elegant.util.WallPaperUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.tuyi.tubur.R;

public class WallPaperBrowseActivity extends WallpaperPreviewActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener
{
	/**
	 * Static, so every instance shares it; while true, onTouch consumes events without passing
	 * them to the gesture detector.
	 */
	public static boolean touchLocked;
	
	com.android.volley.toolbox.ImageLoader thumbLoader;
	com.android.volley.toolbox.ImageLoader.ImageCache bitmapCache;
	private RelativeLayout contentLayout;

	String currentUrl;
	/**
	 * Request for the image on screen; loadCurrentImage cancels it before starting the next, and
	 * the set-wallpaper click reads its bitmap.
	 */
	com.android.volley.toolbox.ImageLoader.ImageContainer wallpaperTask;
	
	ImageView backButton;
	WallPaperDownloadButton actionBar;
	Button retryButton;
	ArrayList<WallPaperUnit> units;
	private ViewFlipper flipper;
	private GestureDetector gestureDetector;
	private ViewGroup loadingView;
	private String tag = "WallPaperBrowseActivity";
	/**
	 * 4 means units come from local download records and images load from files; any other value
	 * loads over the network.
	 */
	int	viewType =0;
	ImageView previewView;
	/**
	 * Index into units of the wallpaper shown; onFling keeps it within 0 to units.size() - 1.
	 */
	int position;
	WallPaperDao dbHelper;
	private final int loadingDialogId = 1001;
	private ViewGroup previewLayout;
	WallpaperBrowseMovebar moveBar;
	/**
	 * Unassigned until the first tap, so null here acts like normal mode in every comparison with
	 * PreviewMode.priview.
	 */
	PreviewMode viewMode;

	/**
	 * Rebuilds units from the download records. iconPath keeps the url up to and including its
	 * last slash, so "a/b/thumb.jpg" gives "a/b/". A url with no slash gives "", since -1 + 1 = 0.
	 * downloadState is carried into position, where 1 means the download is complete.
	 */
	private void loadUnits()
	{
		ArrayList<ResourceInfo> downloadRecords = WallPaperDao.getInstance(this).getDownloadRecords();
		units = new ArrayList<WallPaperUnit>();
		for(int i = 0;i < downloadRecords.size() ; i++)
		{
			WallPaperUnit unit = new WallPaperUnit();
			unit.path = downloadRecords.get(i).wallpaperUrl;
			String temp = downloadRecords.get(i).url;
			unit.iconPath = temp.substring(0,temp.lastIndexOf("/")+1);
			unit.position = downloadRecords.get(i).downloadState;
			units.add(unit);
		}
		
	}

	/**
	 * For type 4 the state comes only from unit.position; otherwise the database is asked first,
	 * so a unit it does not record shows the download action whatever its position. Only the
	 * non-local branch re-enables actionBar.
	 */
	private void updateActionButton(WallPaperUnit unit)
	{
		if (viewType == 4)
		{
			if (unit.position == 1)
			{
				actionBar.showDownloaded();
			} else
			{
				actionBar.showIncomplete();
			}
		}
		else
		{
			if (!dbHelper.isDownloaded(unit.path))
			{
				actionBar.showDownload();
				
			} else
			{
				if (unit.position == 1)
				{
					actionBar.showDownloaded();
				} else
				{
					actionBar.showIncomplete();
				}
				
			}
			actionBar.setEnabled(true);
		}
	}

	/**
	 * true swaps all content for the network error view; false restores it, showing previewLayout
	 * only in preview mode.
	 */
	private void showLoading(boolean b)
	{
		if(b)
		{
			loadingView.setVisibility(View.VISIBLE);
			flipper.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			moveBar.setVisibility(View.INVISIBLE);
			previewLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			loadingView.setVisibility(View.INVISIBLE);
			flipper.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			moveBar.setVisibility(View.VISIBLE);
			if(viewMode==PreviewMode.priview)
			{
				previewLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	private void loadCurrentImage()
	{
		// These run before the empty check, so with no units the screen stays locked and the bars
		// stay hidden.
		touchLocked = true;
		moveBar.setVisibility(View.INVISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);
		if (units == null || units.size() == 0)return;
		// Cancels the previous request so an earlier, slower image is not delivered after the new
		// one.
		if(wallpaperTask!=null)wallpaperTask.cancelRequest();
		
		if(viewType == 4)
		{
			WallPaperUnit unit = units.get(position);
			// In preview mode the bars are passed as null, so the loader is given no bars to act
			// on.
			wallpaperTask = WallPaperUtil.loadImageToFile(this, thumbLoader, previewView, unit.path, 1,	viewMode == PreviewMode.priview ? null : moveBar, viewMode == PreviewMode.priview ? null : contentLayout);

		}
		else
		{
			// Offline, no request is made and the error view with its retry button is shown
			// instead.
			if (!BitmapUtil.isNetworkConnected(this)) 
			{
				showLoading(true);
			}
			else
			{
				WallPaperUnit unit = units.get(position);
				wallpaperTask = WallPaperUtil.loadImage(this, thumbLoader, unit.path, previewView, true,	viewMode == PreviewMode.priview ? null : moveBar, viewMode == PreviewMode.priview ? null : contentLayout);
			}
		}
		
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.back)
		{
			finish();
		} else if (v.getId() == R.id.action_button)
		{
			// The label picks the branch: when it reads set_wallpaper the loaded image is applied,
			// otherwise the click starts a download.
			if (actionBar.getLabelView().getText().equals(getString(R.string.set_wallpaper)))
			{
				// 设置壁纸
				showDialog(loadingDialogId);
				// Needs wallpaperTask, which exists only after loadCurrentImage has made a
				// request.
				final Bitmap bm = wallpaperTask.getBitmap();
				if (bm != null)
				{
					try
					{
						WallpaperManager wpm = WallpaperManager
								.getInstance(this);
						// The bitmap is written as a JPEG stream; any failure is only printed, and
						// the dialog removal and home launch still follow.
						wpm.setStream(BitmapUtil.toJpegStream(bm));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				Handler dhandler = new Handler();
				// The progress dialog is removed after 4000 ms by RemoveDialogRunnable, whether or
				// not setStream succeeded.
				dhandler.postDelayed(new RemoveDialogRunnable(this), 4000);

				Intent HomeIntent = new Intent(Intent.ACTION_MAIN);
				HomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				HomeIntent.addCategory(Intent.CATEGORY_HOME);
				// The home intent is limited to one package, so only a home activity in that
				// package can receive it.
				HomeIntent.setPackage("com.tuyi.tubur");
				startActivity(HomeIntent);
			} else
			{
				if (!DeviceUtils.isExternalStorageMounted())
				{
					ImageManager.getInstance().showToast(this,R.string.no_sdcard);
					return;
				}
				
				if (!DeviceUtils.isNetworkConnected(this))
				{
					ImageManager.getInstance().showToast(this,R.string.no_network);
					return;
				}
				if (currentUrl == null) return;
				
				// The unit is marked complete (position 1) and saved before any file arrives, so
				// the bar shows downloaded at once.
				actionBar.showDownloaded();
				int i = position;
				MobclickAgent.onEvent(getApplicationContext(), "elegant_click_wallpaper_download");
				units.get(i).position = 1;
				dbHelper.saveDownload(units.get(i), 1);
				// iconPath ends with a slash, so an iconPath of "a/b/" gives
				// "a/b/wallpaper_m.jpg".
				String downFullWallpaper = units.get(i).iconPath + "wallpaper_m.jpg";
				thumbLoader.get(downFullWallpaper,new WallPaperDownloadCallback(this, downFullWallpaper));
				final WallPaperUnit unit = units.get(i);
				new WallPaperSetTask(this,unit,i).execute();
				
			}
		} 
		else if(v.getId() == R.id.apply_button)
		{
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setListener(new WallPaperApplyListener(this,dialog));
			dialog.setTitle(R.string.confirm_title);
			dialog.setMessage(R.string.confirm_message);
			dialog.show();
		}
		else if(v.getId() == R.id.retry_button)
		{
			if(BitmapUtil.isNetworkConnected(getBaseContext()))
			{
				// loadCurrentImage hides the bars, then showLoading(false) shows them again along
				// with the flipper.
				loadCurrentImage();
				showLoading(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_browse);
		
		contentLayout = (RelativeLayout)findViewById(R.id.action_bar_container);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(contentLayout.getLayoutParams().width,contentLayout.getLayoutParams().height);
		actionBar = new WallPaperDownloadButton(this, R.drawable.bar_background);
		contentLayout.addView(actionBar,lp);
		
		RelativeLayout headerLayout = (RelativeLayout)findViewById(R.id.header);
		TextView titleView = (TextView)headerLayout.findViewById(R.id.title);
		titleView.setText(R.string.wallpaper_title);
		headerLayout.findViewById(R.id.header_right).setVisibility(View.INVISIBLE);
		
		RelativeLayout loading  = (RelativeLayout)findViewById(R.id.network_error);
		retryButton = (Button)loading.findViewById(R.id.retry_button);
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		previewView = (ImageView) findViewById(R.id.preview_image);
		loadingView = (ViewGroup) findViewById(R.id.network_error);
		backButton = (ImageView) findViewById(R.id.back);
		moveBar = (WallpaperBrowseMovebar) findViewById(R.id.move_bar);
		previewLayout = (ViewGroup)findViewById(R.id.preview_layout);
		moveBar.setup(this, previewView);

		gestureDetector = new GestureDetector(this, this);
		actionBar.getApplyButton().setOnClickListener(this);
		actionBar.getActionButton().setOnClickListener(this);
		dbHelper = WallPaperDao.getInstance(this);
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		
		Intent i = getIntent();
		// Cast to Integer and unboxed, so a missing "position" extra throws; a missing "type"
		// reads as 0.
		position =  (Integer) i.getExtras().get("position");
		viewType = i.getExtras().getInt("type");
		if(viewType == 4)
		{
			loadUnits();
		}
		else
		{
			units = i.getParcelableArrayListExtra("units");
		}

		// position must index into units here, or get throws before anything is shown.
		currentUrl = units.get(position).path;

		bitmapCache = ImageManager.getInstance().getBitmapCache(this);
		thumbLoader = ImageManager.getInstance().getThumbLoader(this);

		loadCurrentImage();
		// The touch listener is set last, after the first load has already locked touch.
		flipper.setOnTouchListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		switch (id)
		{
		// Only this id builds a dialog here, a non-cancelable progress dialog; other ids go to
		// super.
		case loadingDialogId:
			PercentProgressDialog dialog = new PercentProgressDialog(this);
			dialog.setMessage(getString(R.string.setting_wallpaper));
			dialog.setCancelable(false);
			return dialog;
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning true keeps the GestureDetector tracking the gesture, so onFling and
		// onSingleTapUp can fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
	{
		// Pixels of horizontal travel needed; vertical travel is ignored. With e1 at x 400 and e2
		// at x 250 the gap is 150, so it counts as a left swipe and the next wallpaper loads.
		final int FLING_MIN_DISTANCE = 120;
		
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE)
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_in_right));
			// position moves first and is clamped back with a toast if it passes the end: 5 units
			// at position 4 goes to 5, then back to 4.
			position++;
			if (position <= units.size() - 1)
			{
				currentUrl = units.get(position).path;
				flipper.showNext();
				loadCurrentImage();
				updateActionButton(units.get(position));
			} 
			else 
			{
				Toast.makeText(this, getString(R.string.last_wallpaper),Toast.LENGTH_LONG).show();
				position = units.size() - 1;
			}
		} 
		else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE)
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_in_left));
			// Same at the start: position 0 goes to -1, then back to 0.
			position--;
			if (position >= 0)
			{
				currentUrl = units.get(position).path;
				flipper.showPrevious();
				loadCurrentImage();
				updateActionButton(units.get(position));
			} 
			else
			{
				Toast.makeText(this, getString(R.string.first_wallpaper),
						Toast.LENGTH_LONG).show();
				position = 0;
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Refreshes the bar from the current unit on every resume, including the first one after
		// onCreate.
		updateActionButton(units.get(position));
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		if (viewMode != PreviewMode.priview)
		{
			// 显示preview模式
			Animation in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			previewLayout.setAnimation(in);
			previewLayout.setVisibility(View.VISIBLE);

			Animation out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			contentLayout.setAnimation(out);
			contentLayout.setVisibility(View.INVISIBLE);

			moveBar.setVisibility(View.INVISIBLE);
			viewMode = PreviewMode.priview;
		} else
		{
			// 退出preview模式
			Animation in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			Animation out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			previewLayout.setAnimation(out);
			previewLayout.setVisibility(View.VISIBLE);
			contentLayout.setAnimation(in);
			contentLayout.setVisibility(View.VISIBLE);
			// This lookup returns previewLayout itself, so it ends invisible after the visible
			// call above, while contentLayout and moveBar end visible.
			findViewById(R.id.preview_layout).setVisibility(View.INVISIBLE);
			moveBar.setVisibility(View.VISIBLE);
			viewMode = PreviewMode.normal;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (touchLocked)return true;
		else return gestureDetector.onTouchEvent(event);

	}
}
