/*
 * Fills a mock home screen of nine app icons from theme PNG files in the app's files directory.
 * When attached, it builds one path per icon key and shows the default icon at once for a missing
 * file. Otherwise it hands the file to a Volley-based loader with a listener that carries this
 * view and the slot index. iconKeys and itemIds are parallel arrays matched by index; titleResIds
 * covers only slots 0 to 3.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.util.VolleyCompat;

import java.io.File;

public class WallPaperPreviewDesktopView extends LinearLayout {

	private String tag = WallPaperPreviewDesktopView.class.getSimpleName();
	ImageLoader imageLoader;

	String[] iconKeys = {
			"com_android_contacts_com_android_contacts_activities_peopleactivity",
			"com_android_calculator2_com_android_calculator2_calculator",
			"com_android_gallery3d_com_android_gallery3d_app_gallery",
			"com_android_settings_com_android_settings_settings",
			"com_android_contacts_com_android_contacts_activities_dialtactsactivity",
			"com_android_mms_com_android_mms_ui_conversationlist",
			"com_android_camera_com_android_camera_camera",
			"com_android_browser_com_android_browser_browseractivity",
			"ic_allapps"
			};

	/**
	 * Child ids in this layout, one per icon key; each must hold an itemIcon ImageView and an
	 * itemTitle TextView.
	 */
	int[] itemIds = {
			R.id.contactsItem,
			R.id.calculatorItem,
			R.id.galleryItem,
			R.id.settingsItem,
			R.id.phoneItem,
			R.id.messagingItem,
			R.id.cameraItem,
			R.id.browserItem,
			R.id.allAppsItem
			};

	int[] titleResIds = {
			R.string.contactsTitle,
			R.string.calculatorTitle,
			R.string.galleryTitle,
			R.string.settingsTitle,
			};

	Context context;
	public WallPaperPreviewDesktopView(Context context) {
		super(context);
		this.context = context;
	}

	public WallPaperPreviewDesktopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * A null bitmap gives the default icon, plus the default title for slots 0 to 3, while later
	 * slots keep their title as it was. A real bitmap sets slot 0 to 3's own title and hides the
	 * title of every later slot.
	 */
	final void setItemBitmap(Bitmap bitmap, int index) {
		if (bitmap == null) {
			((ImageView) findViewById(itemIds[index])
					.findViewById(R.id.itemIcon)).setImageResource(R.drawable.default_app_icon);
			if (index <= 3) {
				((TextView) findViewById(itemIds[index])
						.findViewById(R.id.itemTitle))
						.setText(R.string.defaultIconTitle);
			}
		} else {
			((ImageView) findViewById(itemIds[index])
					.findViewById(R.id.itemIcon)).setImageBitmap(bitmap);

			// only the first four items carry a title
			if (index <= 3) {
				((TextView) findViewById(itemIds[index])
						.findViewById(R.id.itemTitle))
						.setText(titleResIds[index]);
			} else {
				((TextView) findViewById(itemIds[index])
						.findViewById(R.id.itemTitle)).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so detaching and reattaching reloads every icon.
        imageLoader = ImageManager.getInstance().getThumbLoader(context);

        for (int i = 0; i < iconKeys.length; i++) {
			// the last item is the all-apps button, whose icon is stored with the dock icons
			boolean isApplicationTray = i == 8;
			StringBuffer pathBuffer = new StringBuffer();
			// For index 2 the path becomes the files directory, then
			// /.cma_theme/app_icon/drawable/, the gallery key and .png.
			pathBuffer.append(context.getFilesDir().getAbsolutePath() + "/.cma_theme");
			String drawablePath;
			if (isApplicationTray) {
				drawablePath = pathBuffer.append("/dock_icon/drawable/ic_allapps").toString();
			} else {
				drawablePath = pathBuffer.append("/app_icon/drawable/" + iconKeys[i]).toString();
			}
			String targetImagePath = drawablePath + ".png";
			File targetFile = new File(targetImagePath);
			if (!targetFile.exists()) {
				setItemBitmap(null, i);
			} else {
				VolleyCompat.get(imageLoader, iconKeys[i], new WallPaperPreviewLoadListener(
						this, i),0,0, targetFile);
			}
		}
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}
