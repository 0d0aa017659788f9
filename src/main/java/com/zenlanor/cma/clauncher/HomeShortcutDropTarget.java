/*
 * A drop target bar that appears when a drag starts during a launcher transition, except for
 * folders. It fades in over 400 ms and out over 200 ms through two FloatAnimators built in
 * onFinishInflate. While a drag hovers over it, it shows the hover background, and after 700 ms of
 * hovering it runs ShortcutDropRunnable.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.zenlanor.cma.FloatAnimator;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.tuyi.tubur.R;

public class HomeShortcutDropTarget extends LayoutDropTarget {
	Drawable normalBackground;
	private Drawable hoverBackground;
	/**
	 * Non-null only between onDragEnter and onDragExit.
	 */
	DragObject dragObject;
	private Drawable homeDrawable;
	private FloatAnimator showAnimator;
	private FloatAnimator hideAnimator;
	/**
	 * Replaced by the resource colour in onFinishInflate.
	 */
	private int tintColor = Color.BLUE;
	private Runnable hoverRunnable = new ShortcutDropRunnable(this);

	public HomeShortcutDropTarget(final Context context,
			final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeShortcutDropTarget(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	final void hide(final boolean animate) {
		// Does nothing unless showing. When animated, hideAnimator does the work; otherwise the
		// bar goes GONE at once and leaves the drag controller's drop targets.
		if (this.showing) {
			this.showing = false;
			this.showAnimator.cancel();
			if (animate) {
				this.hideAnimator.start();
			} else {
				this.setBackgroundDrawable(null);
				// Clears any leftover view animation only when animations are turned off.
				if (!AnimationSettings.isEnabled()) {
					this.setAnimation(null);
				}
				this.setVisibility(GONE);
				launcher.getDragController()
						.removeDropTarget(this);
			}
		}
	}

	public final void setLauncher(final Launcher launcher,
			final DragController dragController) {
		// Must run before any drag starts, because onDragStart reads the launcher.
		dragController.addDragListener(this);
		this.launcher = launcher;
	}

	@Override
	public final void onDragStart(final DragSource dragSource, final Object info) {
		// Shows only during a launcher transition and not for a folder; any running hide animation
		// is cancelled first.
		if (this.launcher.isTransitioning()
				&& !(info instanceof FolderItemBase)) {
			this.showing = true;
			this.hideAnimator.cancel();
			this.showAnimator.start();
		}
	}

	@Override
	public final void onDragEnd() {
		// Every drag end hides with animation; hide ignores the call if the bar is not showing.
		this.hide(true);
	}

	@Override
	public final void onDragOver(final DragObject dragObject) {
		super.onDragOver(dragObject);
	}

	@Override
	public final void onDragEnter(DragObject obj) {
		super.onDragEnter(obj);
		setBackgroundDrawable(hoverBackground);
		dragObject = obj;
		// Fires hoverRunnable after 700 ms of hovering. onDragExit cancels it.
		postDelayed(hoverRunnable, 700L);
	}

	@Override
	public final void onDragExit(DragObject dragObject) {
		super.onDragExit(dragObject);
		setBackgroundDrawable(normalBackground);
		this.dragObject = null;
		removeCallbacks(hoverRunnable);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		final Resources resources = this.getResources();
		this.tintColor = resources.getColor(R.color.info_target_hover_tint);
		// Hovered content is tinted with tintColor using SRC_ATOP.
		this.hoverPaint.setColorFilter(new PorterDuffColorFilter(
				this.tintColor, PorterDuff.Mode.SRC_ATOP));
		this.homeDrawable = resources
				.getDrawable(R.drawable.ic_launcher_to_home_normal);
		this.iconView.setImageDrawable(this.homeDrawable);
		this.labelView.setText(R.string.drag_to_home_screen);
		this.labelView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
		this.normalBackground = resources
				.getDrawable(R.drawable.home_drop_target_button_bg);
		this.hoverBackground = resources
				.getDrawable(R.drawable.home_drop_target_button_bg_holo);
		// The quick search bar height is handed to both fade listeners.
		final int barHeight = this.getResources().getDimensionPixelSize(
				R.dimen.qsb_bar_height);
		final DecelerateInterpolator interpolator = new DecelerateInterpolator();
		(this.showAnimator = FloatAnimator.of(0.0f, 1.0f))
				.setInterpolator(interpolator);
		// The show animator decelerates from 0 to 1 over 400 ms; the hide animator accelerates
		// from 1 to 0 over 200 ms.
		this.showAnimator.setDuration(400L);
		this.showAnimator
				.addUpdateListener(new ShortcutDropFadeIn(this, barHeight));
		this.showAnimator.addListener(new ShortcutDropShowListener(this));
		final AccelerateInterpolator interpolator2 = new AccelerateInterpolator();
		(this.hideAnimator = FloatAnimator.of(1.0f, 0.0f))
				.setInterpolator(interpolator2);
		this.hideAnimator.setDuration(200L);
		this.hideAnimator
				.addUpdateListener(new ShortcutDropFadeOut(this, barHeight));
		this.hideAnimator.addListener(new ShortcutDropHideListener(this));
	}
}
