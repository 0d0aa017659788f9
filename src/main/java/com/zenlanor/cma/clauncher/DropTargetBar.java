/*
 * The animators are built in onFinishInflate, with their update and end work in separate helper
 * classes, and setup registers the bar with the DragController, so inflation must finish before a
 * drag starts. A drag start shows the bar only while hotseatShown is true, and the showing flag
 * makes sure that only a shown bar is hidden at drag end. Each transition cancels the opposite
 * animator first, so the two never run together.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenlanor.cma.FloatAnimator;
import com.tuyi.tubur.R;

/**
 * The bar at the top of the screen with the delete target. It slides in when a drag starts on
 * the home screen, taking the status bar's place, and goes when the drag ends.
 */
public class DropTargetBar extends FrameLayout implements DragListener {
    /** The hotseat, so the home screen, is shown; drags from the drawer get no bar. */
    private static boolean hotseatShown = true;

    Launcher launcher;
    View barView;
    /**
     * The bar's height in pixels, read from its dimension resource.
     */
    int barHeight;
    DeleteDropTarget deleteTarget;
    private FloatAnimator showAnimator;
    private FloatAnimator hideAnimator;
    private boolean showing;

    public DropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * hotseatShown is static, so it is shared by every bar and kept across launcher instances;
     * setup resets it to true.
     */
    static void onHotseatShown() {
        hotseatShown = true;
    }

    static void onHotseatHidden() {
        hotseatShown = false;
    }

    public void setup(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        // a new launcher starts on the home screen, whatever the last one left
        hotseatShown = true;
        dragController.addDragListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        barView = findViewById(R.id.drag_target_bar);
        deleteTarget = (DeleteDropTarget) findViewById(R.id.delete_target);
        barHeight = getResources().getDimensionPixelSize(R.dimen.qsb_bar_height);
        // Both animators run for 200 ms, one from 0 to 1 and the other back.
        showAnimator = FloatAnimator.ofFloat(0f, 1f).setDuration(200);
        showAnimator.addUpdateListener(new DropTargetBarFadeUpdater(this));
        showAnimator.addListener(new DropTargetBarShowListener(this));
        hideAnimator = FloatAnimator.ofFloat(1f, 0f).setDuration(200);
        hideAnimator.addUpdateListener(new DropTargetBarHideUpdater(this));
        hideAnimator.addListener(new DropTargetBarHideListener(this));
    }

    /** Hides the status bar while the bar is shown in its place. */
    void setFullscreen(boolean fullscreen) {
        // Needs the launcher set by setup.
        if (fullscreen) {
            launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        if (hotseatShown) {
            showing = true;
            hideAnimator.cancel();
            showAnimator.start();
        }
    }

    @Override
    public void onDragEnd() {
        // A drag that started while the hotseat was hidden leaves showing false, so its end does
        // nothing.
        if (showing) {
            showing = false;
            showAnimator.cancel();
            hideAnimator.start();
        }
    }
}
