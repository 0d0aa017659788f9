/*
 * Lays out a CellLayout's item views. Each child's CellLayout.LayoutParams is computed from the
 * parent's cell size and gaps during measure, then used as it stands during layout, so onLayout
 * depends on onMeasure having run. applyTheme passes a theme change to themed children and hosted
 * widget content. It then refreshes shortcut icons, either after the observable's other work or on
 * the next loop of the UI thread.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeListener;
import com.zenlanor.cma.theme.ThemeResolver;

/**
 * The child of a CellLayout that holds the item views, each sized and placed by its
 * CellLayout.LayoutParams from the parent's cell size.
 */
public class CellContainer extends ViewGroup {

    public CellContainer(Context context) {
        super(context);
    }

    /**
     * Passes a theme change on to the items: themed children re-theme themselves, hosted widgets
     * recolour their label, and shortcut icons are reloaded once the theme is applied.
     */
    public void applyTheme(Observable observable, ThemeResolver resolver) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ThemeListener) {
                ((ThemeListener) child).onThemeChanged(observable, resolver);
            } else if (child instanceof CmaWidgetHostView) {
                View content = ((CmaWidgetHostView) child).getChildAt(0);
                if (content instanceof ThemeListener) {
                    ((ThemeListener) content).onThemeChanged(observable, resolver);
                }
                // Without an observable, widgets are still re-themed but get no page-change
                // listener.
                if (observable != null) {
                    ((CmaWidgetHostView) child).addPageChangeListener(observable);
                }
            }
        }
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                refreshIcons();
            }
        };
        // With an observable, the icon refresh runs as its callback. Without one, it is posted so
        // that it runs after the current UI work.
        if (observable != null) {
            observable.addCallback(refresh);
        } else {
            post(refresh);
        }
    }

    /** Sets every shortcut's icon, label and label colour again from the icon cache. */
    void refreshIcons() {
        IconCache iconCache = LauncherApplication.getInstance().getIconCache();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BubbleTextView) {
                Object tag = child.getTag();
                if (tag instanceof ItemInfo) {
                    ((BubbleTextView) child).applyFromShortcutInfo((ItemInfo) tag, iconCache);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requires a CellLayout as parent; any other parent fails the cast.
        CellLayout parent = (CellLayout) getParent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Fills the params' size and position from the parent's cell metrics; onLayout below
            // reads those results.
            lp.computeLayout(parent.getCellWidth(), parent.getCellHeight(), parent.getWidthGap(),
                    parent.getHeightGap());
            // Negative computed sizes are measured as 0.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
        }
        // Takes the full size offered, whatever the children's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Children are placed at the offsets computed in onMeasure, relative to this
            // container.
            child.layout(lp.getX(), lp.getY(), lp.getX() + lp.width, lp.getY() + lp.height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are replaced by CellLayout params built from them.
        return new CellLayout.LayoutParams(p);
    }
}
