/*
 * A FrameLayout holding one HotseatCellLayout whose grid size comes from two styleable integers,
 * with LauncherModel defaults used for negative or missing values. show and hide change visibility
 * with menu animations and record a state code. While the launcher's shortcut menu is showing,
 * every touch is intercepted and consumed here.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeListener;
import com.zenlanor.cma.theme.ThemeResolver;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.tuyi.tubur.R;

public class Hotseat extends FrameLayout implements ThemeListener {
    private HotseatCellLayout cellLayout;
    private int cellCountX;
    private int cellCountY;
    private boolean isLandscape;
    /**
     * 0 until the first call, then 2 after show and 1 after hide.
     */
    private int state;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Launcher launcher;

    public Hotseat(final Context context) {
        this(context, null);
    }

    public Hotseat(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public Hotseat(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.Hotseat, n, 0);
        // -1 marks an unset count; onFinishInflate replaces it with a default.
        this.cellCountX = obtainStyledAttributes.getInt(0, -1);
        this.cellCountY = obtainStyledAttributes.getInt(1, -1);
        // Orientation is read once at construction.
        this.isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        obtainStyledAttributes.recycle();
    }

    final int getMirroredIndex(final int x, final int y) {
        // In landscape the index counts from the bottom row: with 5 rows, y = 0 maps to 4. In
        // portrait it is the column x.
        return this.isLandscape ? (this.cellLayout.getCountY() - y - 1) : x;
    }

    final HotseatCellLayout getCellLayout() {
        return this.cellLayout;
    }

    @Override
    public final void onThemeChanged(final Observable observable, final ThemeResolver themeResolver) {
        this.cellLayout.updateTheme();
    }

    public final void setLauncher(final Launcher launcher) {
        this.launcher = launcher;
    }

    final void clearCells() {
        // Removes the children without requesting a new layout pass.
        this.cellLayout.removeAllViewsInLayout();
    }

    public final void show() {
        this.state = 2;
        if (this.showAnimation == null) {
            // Loaded on first use and reused; show animates whatever the animation setting is.
            this.showAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.menushow);
        }
        this.startAnimation(this.showAnimation);
        this.setVisibility(VISIBLE);
    }

    public final void hide() {
        this.state = 1;
        // hide animates only when animations are enabled; the view goes GONE at once in both
        // cases.
        if (AnimationSettings.isEnabled()) {
            if (this.hideAnimation == null) {
                this.hideAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.menuhide);
            }
            this.startAnimation(this.hideAnimation);
        } else {
            this.setAnimation(null);
        }
        this.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fallback defaults apply before the grid size is set on the cell layout.
        if (this.cellCountX < 0) {
            this.cellCountX = LauncherModel.getDefaultCellCountX();
        }
        if (this.cellCountY < 0) {
            this.cellCountY = LauncherModel.getDefaultCellCountY();
        }
        (this.cellLayout = (HotseatCellLayout) this.findViewById(R.id.layout)).setGridSize(this.cellCountX, this.cellCountY);
        // Clears any children inflated into the cell layout, so the hotseat starts empty.
        this.cellLayout.removeAllViewsInLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        // Intercepting here keeps touches from reaching the hotseat's children while the shortcut
        // menu shows; onTouchEvent then consumes them.
        return this.launcher.isShortcutMenuShowing() || super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	LauncherApplication.getInstance();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return this.launcher.isShortcutMenuShowing() || super.onTouchEvent(motionEvent);
    }
}
