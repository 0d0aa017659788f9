/*
 * Builds its icon and label after inflation and tints the drag view while a drag hovers over it.
 * It accepts every drop and does nothing on one, leaving the actual action to subclasses.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A drop button made of an icon and a label. While a drag is over it the drag view is tinted
 * with hoverPaint. See DragTarget for which callback means what.
 */
public abstract class LayoutDropTarget extends LinearLayout implements DragTarget, DragListener {
    Launcher launcher;
    AppsCustomizeHost appsCustomizeHost;
    ImageView iconView;
    TextView labelView;
    final Paint hoverPaint = new Paint();
    Drawable dropBackground;
    /** The button is shown. */
    boolean showing;

    public LayoutDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be the Launcher activity itself; any other context makes this cast
        // throw ClassCastException.
        launcher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setGravity(Gravity.CENTER);
        iconView = new ImageView(getContext());
        labelView = new TextView(getContext());
        // The icon and label are added after any children inflated from XML, so they come last in
        // the layout order.
        addView(iconView);
        addView(labelView);
        // The background from XML is kept here.
        dropBackground = getBackground();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read only on attach, so this field stays null until the view is in a window.
        appsCustomizeHost = launcher.appsCustomizeHost;
    }

    /** The drag came over the button. */
    @Override
    public void onDragEnter(DragObject d) {
        if (d.dragView != null) {
            d.dragView.setPaint(hoverPaint);
        }
    }

    /** The drag moves over the button. */
    @Override
    public void onDragOver(DragObject d) {
    }

    /** The drag left the button (also right before a drop on it). */
    @Override
    public void onDragExit(DragObject d) {
        if (d.dragView != null) {
            // Removes the hover tint that onDragEnter set, whether the drag moved off or is about
            // to be dropped here.
            d.dragView.setPaint(null);
        }
    }

    /** The item was dropped on the button. */
    @Override
    public void onDrop(DragObject d) {
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return true;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        // Gives the button's position relative to the drag layer rather than to its parent.
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }
}
