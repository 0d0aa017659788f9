/*
 * A launcher icon view that shows the current theme's "ic_widget_diy_theme" bitmap, or a bundled
 * default, and opens a web page when tapped. The icon is loaded once after inflation and again
 * whenever the theme changes. A Boolean view tag, keyed by the layout id, records whether the
 * default icon is showing. When a theme change arrives, the icon swap is not applied at once: it
 * is handed to the change source as a DiyThemeIconTask.
 */
package com.zenlanor.cma.diytheme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResolver;
import com.zenlanor.cma.theme.ThemeResource;
import com.zenlanor.cma.clauncher.BitmapPool;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.CmaLayer;
import com.zenlanor.cma.clauncher.IconDrawable;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.ReflectiveWidgetChild;
import com.zenlanor.cma.statistics.Statistics;
import com.tuyi.tubur.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 显示我的主题Widget
 * 
 * 
 */
public class DiyThemeLayer extends BubbleTextView implements View.OnClickListener,
		ReflectiveWidgetChild, CmaLayer {

	public DiyThemeLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            {@link Context}
	 * @param attrs
	 *            {@link AttributeSet}
	 */
	public DiyThemeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 默认构造方法
	 * 
	 * @param context
	 *            {@link Context}
	 */
	public DiyThemeLayer(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// No observable is passed at inflation, so the icon is set straight away; the tag is still
		// unset, so there is no old icon to recycle.
		loadIcon(null);
		setOnClickListener(this);
	}

	/**
	 * 显示图标
	 * 
	 * @param observable
	 */
	private void loadIcon(Observable observable) {
		IconDrawable oldIcon = null;
		// The tag is false only when the last load used a theme bitmap. Only then is the current
		// top drawable kept so its bitmap can be recycled; the default icon's bitmap is never
		// recycled here.
		Object keepObj = getTag(R.layout.widget_diy_theme_layer);
		if (keepObj != null && keepObj instanceof Boolean && !(Boolean) keepObj) {
			// Index 1 of getCompoundDrawables is the top drawable, which is where setIcon places
			// the icon.
			oldIcon = (IconDrawable) getCompoundDrawables()[1];
		}
		ThemeManager.getInstance();
		ThemeResource currentTheme = ThemeManager.getCurrentTheme();
		Bitmap iconBmp = null;
		if (currentTheme != null && currentTheme.hasResources()) {
			iconBmp = currentTheme.getBitmap("ic_widget_diy_theme");
			if (iconBmp != null) {
				// The theme bitmap is wrapped in a drawable only so BitmapPool.toBitmap can
				// convert it into the launcher's icon bitmap.
				iconBmp = BitmapPool.toBitmap(new BitmapDrawable(getResources(),
						iconBmp), getContext(),
						0);
			}
		}

		// 主题资源无数据时使用默认图标
		if (iconBmp == null) {
			iconBmp = BitmapPool.toBitmap(getResources().getDrawable(
					R.drawable.ic_widget_diy_theme), getContext(),
					2);
			// True marks the default icon, so the next load will not recycle its bitmap.
			setTag(R.layout.widget_diy_theme_layer, true);
		} else {
			setTag(R.layout.widget_diy_theme_layer, false);
		}

		// On a theme change, the swap is queued as a callback on the source, so the new icon
		// appears and the old bitmap is freed only when that callback runs.
		if (observable != null) {
			observable.addCallback(new DiyThemeIconTask(this, oldIcon, iconBmp));
		} else {
			setIcon(oldIcon, iconBmp);
		}
	}

	/**
	 * Replaces the top compound drawable with a new IconDrawable, and only then recycles the old
	 * icon's bitmap if it is still live; a null old icon skips the recycling.
	 */
	void setIcon(IconDrawable old, Bitmap iconBmp) {
		setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(
				iconBmp), null, null);
		if (old != null) {
			Bitmap oldBmp = old.getBitmap();
			if (oldBmp != null && !oldBmp.isRecycled()) {
				oldBmp.recycle();
			}
		}
	}

	@Override
	public final void initView() {

	}

	@Override
	public final void onAttached() {
	}

	@Override
	public final void onThemeChanged(Observable source,
			ThemeResolver themeResolver) {
		loadIcon(source);

	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContext, "icon_click_DIY_themes");
		// Query parameters are appended to this base in a fixed order: serial and model only when
		// they are non-empty, and version every time.
		String url = "http://m.homescreen.example/?from=home";
		getContext();
		String serial = Statistics.getSerial();
		if (!TextUtils.isEmpty(serial)) {
			url = new String(url + "&serial=" + serial);
		}
		if (!TextUtils.isEmpty(Build.MODEL)) {
			try {
				// Encoding makes the model safe inside a URL; for example, a model of "Pixel 5"
				// becomes "&model=Pixel+5".
				url = new String(url + "&model="
						+ URLEncoder.encode(Build.MODEL, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 is reported as unsupported, the raw model string is appended without
				// encoding.
				url = new String(url + "&model=" + Build.MODEL);
				e.printStackTrace();
			}
		}
		String versionName = Statistics.getVersion(getContext());
		url = new String(url + "&version=" + versionName);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The view's context must be the Launcher activity, because the cast below fails for any
		// other context.
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		((Launcher) getContext()).startActivitySafely(intent,
				" start activity for diy theme ");
	}

	@Override
	public final boolean isReflectable() {
		return true;
	}

	@Override
	public final boolean isPressable() {
		return false;
	}

	@Override
	public final void notifyCellLayout() {
		// Removing the widget from the cell layout is reported as a delete event.
		MobclickAgent.onEvent(mContext, "icon_delete_DIY_themes");
	}

	@Override
	public final void refreshState() {

	}

	@Override
	public final void resetState() {

	}

	@Override
	public final TextView getLabelView() {
		return (TextView) findViewById(R.id.cm_name);
	}
}
