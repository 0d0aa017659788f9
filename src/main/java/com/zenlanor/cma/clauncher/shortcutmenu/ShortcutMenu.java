/*
 * Builds and runs the launcher's shortcut menu. The constructor casts the context to Launcher and
 * finds the menu views in it, then buildPages places the configured items three to a page in an
 * AppViewPager. Type 0 items share one ShortcutClickListener for menu actions, and type 1 items
 * get a ShortcutItemClickListener bound to their index into widgetClasses. buildPages sets the
 * initial back and forward arrow state and publishes maxPage, which ShortcutPageListener then uses
 * on every page change. show and hide switch the menu's visibility with animations that are loaded
 * on first use.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrimex.AppViewPager;
import com.welrimex.WelcomePagerAdapter;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.ShortcutConfig;
import com.zenlanor.cma.beauty.center.BeautyCenterEntrance;
import com.zenlanor.cma.clauncher.BitmapPool;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.zenlanor.cma.cleanmemory.CleanMemoryWidgetInfo;
import com.zenlanor.cma.diytheme.DiyThemeInfo;
import com.zenlanor.cma.flashlight.FlashLightWidgetInfo;
import com.zenlanor.cma.search.GoogleSearchWidgetInfo;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.weather.TWWidgetInfo4x2;
import com.zenlanor.cma.weather.TimeWidget;
import com.zenlanor.cma.wheelwidget.wheelWidgetInfo;
import com.tuyi.tubur.R;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutMenu {
	ImageView backIcon;
	ImageView forwardIcon;
	final Context context;
	final Launcher launcher;
	final ShortcutMenuActions actions;

	private FrameLayout menuView;
	private AppViewPager viewPager;

	/** 显示动画 */
	private Animation showAnimation;
	/** 隐藏动画 */
	private Animation hideAnimation;
	private WelcomePagerAdapter adapter;
	int maxPage;
	// 上次点击的时间
	long lastClickTime = 0;

	/**
	 * Index i here lines up with index i of the ShortcutConfig icon, title and type arrays. The
	 * length of this array, 12, sets how many items are built, so those arrays need at least that
	 * many entries. Null slots hold no widget class.
	 */
	final Class<?>[] widgetClasses = new Class[] { null, TWWidgetInfo4x2.class,
			TimeWidget.class, GoogleSearchWidgetInfo.class, CleanMemoryWidgetInfo.class,
			BeautyCenterEntrance.class, DiyThemeInfo.class, wheelWidgetInfo.class,FlashLightWidgetInfo.class,
			null, null, null };

	public ShortcutMenu(Context context, ShortcutMenuActions actions) {
		this.context = context;
		this.launcher = (Launcher) context;
		this.actions = actions;

		menuView = (FrameLayout) launcher.findViewById(R.id.shortcutmenu);
		viewPager = (AppViewPager) menuView
				.findViewById(R.id.shortcutmenu_viewpager);
		backIcon = (ImageView) menuView
				.findViewById(R.id.shortcutmenu_back_icon);
		forwardIcon = (ImageView) menuView
				.findViewById(R.id.shortcutmenu_forward_icon);
		viewPager.setOnPageChangeListener(pageChangeListener);

		buildPages(ShortcutConfig.shortcutIconIds, ShortcutConfig.shortcutTitleIds,
				ShortcutConfig.shortcutTypes);
	}

	/**
	 * These are reused by every scaleBitmap call; the method resets the matrix afterwards so scale
	 * and translate don't pile up across calls.
	 */
	private Canvas canvas = new Canvas();;
	private Matrix matrix = new Matrix();

	/**
	 * 缩放bitmap
	 */
	private Bitmap scaleBitmap(Bitmap originBitmap, int width, int height) {

		// Scales the source so its height fills the cell, then shifts it right by (width - height)
		// / 2 so a square source sits centred. For example, a 100x100 icon in a 300x200 cell gets
		// ratio 2, becomes 200x200 and is shifted 50 px. The original is recycled here, so callers
		// must not use it again.
		float ratio = height / (float) originBitmap.getHeight();

		matrix.postScale(ratio, ratio);
		matrix.postTranslate((width - height) / 2.0f, 0);

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		canvas.drawBitmap(originBitmap, matrix, null);

		matrix.reset();
		originBitmap.recycle();

		try {
			// Detaching the bitmap keeps the shared canvas from holding the returned bitmap; if
			// that throws, the pool's empty bitmap is bound in its place.
			canvas.setBitmap(null);
		} catch (Exception e) {
			canvas.setBitmap(BitmapPool.getEmptyBitmap());
			e.printStackTrace();
		}
		return bitmap;
	}

	/** 构建ViewPager的每个页面 */
	private void buildPages(int[] icons, int[] titleIds, int[] types) {
		// Width of one of the three columns: the screen width less 20 dp, divided by 3. For
		// example, if the screen is 1080 px and 20 dp is 60 px, width is 340.
		int width = (AppUtils.getScreenWidth(context) - AppUtils.dipToPx(20)) / 3;
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.shortcutmenu_item_height);

		LayoutInflater inflater = LayoutInflater.from(context);
		final int itemSize = widgetClasses.length;// 菜单项个数
		List<View> pages = new ArrayList<View>();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layoutParams.gravity = Gravity.CENTER;
		LinearLayout page = null;
		int count = 0;
		boolean isRemoveAnim = AnimationSettings.isAnimationRemoved();
		int padding = AppUtils.dipToPx(6);

		for (int i = 0; i < itemSize; i++) {
			// With animations removed, index 6 is skipped; count is not advanced, so the following
			// items close the gap.
			if (isRemoveAnim && 6 == i) {
				// 跳过此位置的选项
				continue;
			}
			// Pages are started from count, the number of items placed, not from i. For example,
			// 12 slots with one skipped give 11 items and pages of 3, 3, 3 and 2. On the first
			// placed item count is 0, so page is never null when addView runs.
			if (count % 3 == 0) { // 每3项新建一个页面
				page = (LinearLayout) inflater.inflate(
						R.layout.shortcutmenu_page, null, false);
				pages.add(page);
			}

			TextView item = (TextView) inflater.inflate(
					R.layout.shortcutmenu_item, null, false);
			item.setCompoundDrawablePadding(padding);

			// An id of -1 means the item has no icon.
			if (icons[i] != -1) {
				// 显示图标
				int icon = icons[i];
				Bitmap iconBitmap = null;
				switch (icon) {
				// Icons that come from the theme are scaled to the item cell; if the theme returns
				// none, the check below decodes the bundled resource instead.
				case R.drawable.ic_shortcut_beauty_center: {
					// 如果找不到美化中心的图标, 用默认的
					ThemeManager.init();
					iconBitmap = ThemeManager
							.getInstance()
							.getAppIcon("com.tuyi.tubur",
									BeautyCenterEntrance.class.getName());
					if (iconBitmap != null) {
						iconBitmap = scaleBitmap(iconBitmap, width, height);
					}
					break;
				}

				case R.drawable.ic_widget_diy_theme: {
					// 如果找不到DIY主题的图标, 用默认的
					ThemeManager.init();
					iconBitmap = ThemeManager.getInstance().getThemeBitmap(
							"ic_widget_diy_theme");
					if (iconBitmap != null) {
						iconBitmap = scaleBitmap(iconBitmap, width, height);
					}
					break;
				}

				default:
					iconBitmap = BitmapFactory.decodeResource(context.getResources(),
							icon);
					break;
				}
				// A missing or zero-width bitmap is replaced by the bundled resource id for this
				// item.
				if (iconBitmap == null || iconBitmap.getWidth() == 0) {
					if (iconBitmap != null) {
						iconBitmap.recycle();
					}
					iconBitmap = BitmapFactory.decodeResource(context.getResources(),
							icon);
				}

				// Shrinks every icon to 90%; this local matrix hides the shared field of the same
				// name.
				Matrix matrix = new Matrix();
				matrix.postScale(0.9f, 0.9f);

				Bitmap scaled = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight(),
						matrix, true);
				iconBitmap.recycle();
				// If no scaled bitmap was made, the item falls back to the drawable resource id.
				if (scaled == null) {
					item.setCompoundDrawablesWithIntrinsicBounds(0,
							icons[i], 0, 0);
				} else {
					item.setCompoundDrawablesWithIntrinsicBounds(null,
							new BitmapDrawable(context.getResources(), scaled),
							null, null);
				}
			}
			if (titleIds[i] != -1) {
				// 显示文本
				String title = context.getString(titleIds[i]);
				item.setText(Html.fromHtml(title));
				// Titles are HTML; one that contains a line break is allowed to wrap over several
				// lines.
				if (title.contains("<br>")) {
					item.setSingleLine(false);
				}
			}
			item.setLayoutParams(layoutParams);
			// ShortcutClickListener parses this tag back to choose its action.
			item.setTag(titleIds[i]);
			// Type 0 items use the shared action listener, and type 1 items get a listener bound
			// to this index; any other type gets no click handler.
			switch (types[i]) {
			case 0:
				// 菜单操作
				item.setOnClickListener(itemClickListener);
				break;
			case 1:
				// 菜单项
				item.setOnClickListener(new ShortcutItemClickListener(this, i));
				break;
			}
			page.addView(item, -1);
			++count;
		}

		adapter = new WelcomePagerAdapter(context, pages);
		viewPager.setAdapter(adapter);
		// A limit of itemSize / 3 (4 for 12 slots) keeps every page alive when it is off screen.
		viewPager.setOffscreenPageLimit(itemSize / 3);

		// The pager starts on page 0, so the back arrow starts disabled. The forward arrow is
		// disabled only when there is a single page.
		maxPage = adapter.getCount() - 1;
		backIcon.setEnabled(false);
		if (adapter.getCount() == 1) {
			forwardIcon.setEnabled(false);
		}

	}

	/** 隐藏菜单 */
	public final void hide() {
		// Only a visible menu is hidden; the view is set GONE as soon as the hide animation
		// starts.
		if (isShown()) {
			if (hideAnimation == null) {
				hideAnimation = AnimationUtils.loadAnimation(context,
						R.anim.menuhide);
			}
			menuView.startAnimation(hideAnimation);
			menuView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示菜单
	 * 
	 * @param animation
	 *            是否显示动画
	 */
	public final void show(boolean animation) {
		// Only a hidden menu is shown. When no animation is wanted, any animation left on the view
		// is cleared before it becomes visible.
		if (!isShown()) {
			if (animation) {
				if (showAnimation == null) {
					showAnimation = AnimationUtils.loadAnimation(context,
							R.anim.menushow);
				}
				menuView.startAnimation(showAnimation);
			} else {
				menuView.setAnimation(null);
			}
			menuView.setVisibility(View.VISIBLE);
		}
	}

	/** 判断菜单是否显示 */
	public final boolean isShown() {
		return menuView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Field initialisers run before the constructor body, so these listeners already exist when
	 * the constructor registers and hands them out.
	 */
	private final ViewPager.OnPageChangeListener pageChangeListener = new ShortcutPageListener(
			this);
	private final View.OnClickListener itemClickListener = new ShortcutClickListener(
			this);

}
