/*
 * Shows one theme in detail: a preview gallery with page dots, a fullscreen zoom gallery, the
 * name, author, size and description, and a pager of related themes fetched as JSON. The theme
 * comes from the "theme_info" extra in initData, and onCreate finishes if it is still null after
 * the base setup. The base class's download hooks drive the rest: onDownloadStarted sends an apply
 * intent with the package path, sets result 801 and finishes. onDownloadFinished asks before
 * deleting, and onRightClick removes both the store entry and the theme folder. Zooming in and out
 * swaps which gallery is enabled and toggles fullscreen.
 */
package com.zenlanor.elegant;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.download.engine.util.HashUtil;
import com.zenlanor.elegant.adapter.ThemePreviewGalleryAdapter;
import com.zenlanor.elegant.adapter.ThemePreviewRecommendAdapter;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.ui.ConfirmDialog;
import com.zenlanor.elegant.ui.ConfirmDialogListener;
import com.zenlanor.elegant.ui.ScreenNumView;
import com.zenlanor.elegant.ui.ThemeGallery;
import com.zenlanor.elegant.ui.ThemeScrollView;
import com.zenlanor.elegant.util.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import com.tuyi.tubur.R;

/**
 * 主题预览详情页
 * 
 */
public class ThemePreviewDetailActivity extends ThemeDetailsBaseActivity
		implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, ConfirmDialogListener {

	private ScreenNumView screenNumView;
	private ThemeGallery gallery;
	private ThemePreviewGalleryAdapter galleryAdapter;
	private ViewPager previewPager;
	private JsonObjectRequest relatedRequest;

	ThemePreviewRecommendAdapter recommendAdapter;
	ThemeGallery zoomGallery;
	private ThemePreviewGalleryAdapter zoomAdapter;
	ThemeScrollView scrollView;

	/**
	 * Undoes the zoom that onItemClick sets up, in reverse order.
	 */
	private void zoomBackToGallery() {
		gallery.setEnabled(true);
		zoomGallery.setEnabled(false);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the fullscreen bit is masked out, which undoes the setFlags call made when zooming
		// in.
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		Handler handler = new Handler();
		// The restore runnable is posted 50 ms later instead of running now, after the window
		// flags have been changed.
		handler.postDelayed(new ThemePreviewShowRunnable(this), 50);

		// The normal gallery takes the zoom gallery's page, so leaving the zoom keeps the preview
		// the user last viewed.
		gallery.setSelection(zoomGallery.getSelectedItemPosition());

		// Scales from 2x down to 1x around the view's centre over 250 ms, so the gallery appears
		// to shrink from the zoomed size.
		ScaleAnimation scaleAni = new ScaleAnimation((float) 2, (float) 1,
				(float) 2, (float) 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAni.setDuration(250);
		gallery.setAnimation(scaleAni);
		scaleAni.startNow();
		// Dropping the adapter makes onBackPressed skip this method next time, and the next
		// zoom-in builds a new adapter.
		if (zoomAdapter != null) {
			zoomAdapter = null;
		}

	}

	@Override
	protected final void initDetails() {
		View view = View.inflate(this, R.layout.preview_layout, null);

		screenNumView = (ScreenNumView) view
				.findViewById(R.id.screenNumView);
		// There is one dot per preview image, and onItemSelected moves the focused dot.
		screenNumView.setScreenCount(themeInfo.previews.size());
		screenNumView.setDotDrawable(R.drawable.dot_normal);
		screenNumView.setFocusDotDrawable(R.drawable.dot_selected);

		gallery = (ThemeGallery) view.findViewById(R.id.gallery);
		galleryAdapter = new ThemePreviewGalleryAdapter(this, themeInfo, false);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(this);
		gallery.setSpacing(64);
		gallery.setOnItemClickListener(this);
		gallery.setSelection(0);

		// The zoom gallery is looked up in the activity's layout, not in the inflated view, so it
		// sits outside the scroll view.
		zoomGallery = (ThemeGallery) findViewById(R.id.zoomGallery);
		zoomGallery.disableTransformation();
		zoomGallery.setOnItemClickListener(this);
		TextView themeName = (TextView) view.findViewById(R.id.themeName);
		themeName.setText(themeInfo.title);
		titleView.setText(themeInfo.title);

		TextView themeAuthor = (TextView) view.findViewById(R.id.themeAuthor);
		themeAuthor.setText(themeInfo.author);

		TextView themeSize = (TextView) view.findViewById(R.id.themeSize);
		String size = null;

		// size holds a byte count, and dividing by 1024 twice gives megabytes: "3145728" becomes
		// 3.0, shown as "3.0MB", and "524288" becomes "0.5MB". With a null or empty size the label
		// is set to null.
		if (themeInfo.size != null && themeInfo.size.length() != 0) {
			double sizeFloat = Double.parseDouble(themeInfo.size);

			DecimalFormat myformat = new DecimalFormat("#0.0");
			size = myformat.format(sizeFloat / 1024 / 1024);
			size += "MB";

		}
		themeSize.setText(size);

		TextView themeDescription = (TextView) view
				.findViewById(R.id.themeDescription);

		if (TextUtils.isEmpty(themeInfo.description)) {
			themeDescription.setText(R.string.defaultDescription);

		} else {
			themeDescription.setText(themeInfo.description);
		}

		previewPager = (ViewPager) view.findViewById(R.id.previewPager);
		recommendAdapter = new ThemePreviewRecommendAdapter(this);
		previewPager.setAdapter(recommendAdapter);
		String id = themeInfo.themeId;
		StringBuilder url = new StringBuilder(
				"http://api.themes.example/client/theme/new/relatedThemes.do");
		url.append("?");
		String language = "en";
		String country = "US";
		String channel = DeviceUtils.getChannel(this);
		StringBuilder bodyElemBuilder = new StringBuilder();
		// The six placeholders are filled in order, for example
		// pageSize=9&density=480&language=en&country=US&id=<themeId>&channelId=<channel>, with
		// language and country fixed above.
		bodyElemBuilder.append("pageSize=%s&density=%s&language=%s&country=%s");
		bodyElemBuilder.append("&id=%s&channelId=%s");
		String bodyFormat = bodyElemBuilder.toString();
		// 9 related themes are requested.
		String pageSize = String.valueOf(9);
		String density = String.valueOf(DeviceUtils.getDensityDpi(this));
		String bodyValues = String.format(bodyFormat, pageSize, density,
				language, country, id, channel);
		url.append(bodyValues);
		// The response goes to ThemeListCallback, and no error listener is given.
		relatedRequest = new JsonObjectRequest(StoreHost.url(url.toString()),
				new ThemeListCallback(this), null);
		// The request is kept in a field so onDestroy can cancel it and drop it.
		ImageManager.getInstance().addJsonRequest(this, relatedRequest, -1);

		// The inflated view is added only after all its fields and the request are set up.
		scrollView = (ThemeScrollView) findViewById(R.id.scrollView);
		scrollView.addView(view);
	}

	@Override
	protected final void initData() {
		themeInfo = (ThemeInfoModel) getIntent().getParcelableExtra(
				"theme_info");
	}

	@Override
	protected final void onDownloadStarted() {
		Intent i = new Intent();
		i.setAction("com.zenlanor.clauncher.theme.applytheme");
		String realPath = null;

		if (downloadRecord != null) {
			// DIY records use their stored path as is. Other records use <resources
			// dir>/<onlyId>/<hash(url)>.amr.
			if ("DIY".equals(downloadRecord.resourceFrom)) {
				realPath = downloadRecord.url;
			} else {
				realPath = new StringBuilder()
						.append(StoragePaths.getThemeResourcesDir())
						.append(File.separator).append(downloadRecord.onlyId)
						.append(File.separator)
						.append(HashUtil.hash(downloadRecord.url))
						.append(".amr").toString();
			}
		} else {
			// Without a download record, the path is built from the theme's databaseId and the
			// hash of its URL.
			realPath = new StringBuilder()
					.append(StoragePaths.getThemeResourcesDir())
					.append(File.separator).append(themeInfo.databaseId)
					.append(File.separator)
					.append(HashUtil.hash(themeInfo.url)).append(".amr")
					.toString();
		}

		i.putExtra("ThemePackage", realPath);
		// only_id always carries databaseId, even when the path above used the record's onlyId.
		i.putExtra("only_id", themeInfo.databaseId);
		// The intent names an explicit component instead of relying on the action alone.
		i.setComponent(new ComponentName("com.tuyi.tubur",
				"com.zenlanor.cma.clauncher.Launcher"));
		startActivity(i);
		// 801 is the result code that ThemeActivity.onActivityResult checks for with request 291.
		setResult(801);
		finish();
	}

	@Override
	protected final void onDownloadFinished() {
		// The dialog reports back through onRightClick, which deletes, and onLeftClick, which does
		// nothing.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setListener(this);
		dialog.setTitle(R.string.deleteTitle);
		dialog.setMessage(R.string.deleteMessage);
		dialog.show();

	}

	@Override
	public final void onRightClick() {
		// A delete is logged as downloaded when the download completed, or as downloading only
		// while a download is running that has not reached the started state.
		if (downloadCompleted) {
			MobclickAgent.onEvent(getApplicationContext(),
					"elegant_theme_delete_downloaded");

		} else {
			if (downloadStarted == false && downloading) {
				MobclickAgent.onEvent(getApplicationContext(),
						"elegant_theme_delete_downloading");

			}
		}

		// The record's onlyId is preferred over databaseId, the same choice as for the folder
		// below, so the store entry and the folder match.
		String toDeleteThemeId = downloadRecord != null ? downloadRecord.onlyId
				: themeInfo.databaseId;
		downloadStore.delete(toDeleteThemeId);

		File toDelete = null;
		if (downloadRecord != null) {
			toDelete = new File(new StringBuilder()
					.append(StoragePaths.getThemeResourcesDir())
					.append(File.separator).append(downloadRecord.onlyId)
					.toString());
		} else {
			toDelete = new File(new StringBuilder()
					.append(StoragePaths.getThemeResourcesDir())
					.append(File.separator).append(themeInfo.databaseId)
					.toString());
		}
		// The folder may not exist, for example when nothing was written yet, so it is removed
		// only when present.
		if (toDelete.exists()) {
			FileUtil.deleteRecursively(toDelete);
		}

		// The details bar is reset before finishing.
		detailsBar.reset();

		finish();

	}

	@Override
	public final void onLeftClick() {

	}

	@Override
	public void onBackPressed() {
		// Back closes the zoom view first, but only while it is showing and has an adapter, and
		// otherwise it leaves the screen.
		if (zoomGallery.getVisibility() == View.VISIBLE) {
			if (zoomAdapter != null) {
				zoomBackToGallery();
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (themeInfo == null) {
			finish();
			return;
		}
		themeId = HashUtil.hash(themeInfo.url);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (zoomAdapter != null)
			zoomAdapter = null;
		if (galleryAdapter != null)
			galleryAdapter = null;
		if (recommendAdapter != null)
			recommendAdapter = null;
		// Cancelling the pending request keeps ThemeListCallback from running after the activity
		// is gone.
		if (relatedRequest != null) {
			relatedRequest.cancel();
			relatedRequest = null;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long rowId) {
		int selectedPosition = parent.getSelectedItemPosition();
		// Clicking a side item does not act; it re-applies the current selection, so only the
		// centred item opens or closes the zoom.
		if (selectedPosition != clickedPosition) {
			parent.setSelection(selectedPosition);
		} else {
			// Both galleries share this listener and are told apart by view id.
			int id = parent.getId();
			if (id == R.id.zoomGallery) {
				zoomBackToGallery();
			} else if (id == R.id.gallery) {
				MobclickAgent.onEvent(getApplicationContext(),
						"elegant_click_theme_details_zoomout");
				gallery.setEnabled(false);
				zoomGallery.setEnabled(true);
				progressView.setVisibility(View.INVISIBLE);
				scrollView.setVisibility(View.INVISIBLE);
				contentLayout.setVisibility(View.INVISIBLE);
				zoomGallery.setVisibility(View.VISIBLE);
				// Grows from 0.6x to full size around the centre over 250 ms, the reverse feel of
				// the zoom-out animation.
				ScaleAnimation scaleAni = new ScaleAnimation((float) 0.6,
						(float) 1, (float) 0.6, (float) 1,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				scaleAni.setDuration(250);
				zoomGallery.setAnimation(scaleAni);
				scaleAni.startNow();
				// An existing non-empty adapter is reused, and it starts on the page the normal
				// gallery was showing.
				if (zoomAdapter == null || zoomAdapter.isEmpty()) {
					zoomAdapter = new ThemePreviewGalleryAdapter(this,
							themeInfo, true);
					zoomGallery.setAdapter(zoomAdapter);
					int position = gallery.getSelectedItemPosition();
					zoomGallery.setSelection(position);
				}
				// Fullscreen is set last, and zoomBackToGallery clears it again.
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

			}
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The page dots follow the gallery's selected position.
		screenNumView.setScreenNum(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
