package com.zenlanor.cma.clauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.FloatAnimator;
import com.tuyi.tubur.R;

/** Animates the growing and shrinking preview of a folder icon. */
public final class FolderBounceAnimator {

    /** The folder icon being animated, may be null. */
    public FolderIcon folderIcon = null;

    public int x, y;
    public float scale;
    ViewGroup parent;

    public static Drawable folderIconDrawable = null;

    private FloatAnimator openAnimator;
    private FloatAnimator closeAnimator;

    public static int previewSize = -1;
    public static int previewPadding = -1;
    private Launcher launcher;

    public FolderBounceAnimator(Launcher launcher, FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        this.launcher = launcher;
        Resources res = launcher.getResources();

        // Sizes and drawable are static and loaded only while FolderIcon.sSaveStatePending is set;
        // previewSize is the app icon size plus 2 dp.
        if (FolderIcon.sSaveStatePending) {
            previewSize = res.getDimensionPixelSize(R.dimen.app_icon_size) + AppUtils.dipToPx(2);
            previewPadding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);
            folderIconDrawable = res.getDrawable(R.drawable.folder_icon);
            FolderIcon.sSaveStatePending = false;
        }
    }

    /**
     * Both animators are cancelled first, so an open and a close never drive scale at the same
     * time.
     */
    public final void animateOpen() {

        if (closeAnimator != null) {
            closeAnimator.cancel();
        }
        if (openAnimator != null) {
            openAnimator.cancel();
        }
        openAnimator = FloatAnimator.ofFloat(0.0f, 1.0f);
        // Falls back to 150 ms when there is no folder icon.
        int duration = folderIcon == null ? 150 : folderIcon.delayMs;
        openAnimator.setDuration(duration);

        openAnimator.addUpdateListener(new FolderOpenUpdateListener(this));
        openAnimator.addListener(new FolderOpenAnimListener(this));
        openAnimator.start();
    }

    /** Stops the ring and takes it off the drawer page it is drawn on. */
    public final void cancel() {
        if (openAnimator != null) {
            openAnimator.cancel();
        }
        if (closeAnimator != null) {
            closeAnimator.cancel();
        }
        if (parent instanceof PagedViewCellLayout) {
            ((PagedViewCellLayout) parent).removeFolderAnimator(this);
        }
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Mirrors animateOpen; the value also runs 0 to 1, and FolderCloseUpdateListener reverses it.
     */
    public final void animateClose() {
        if (openAnimator != null) {
            openAnimator.cancel();
        }
        if (closeAnimator != null) {
            closeAnimator.cancel();
        }

        closeAnimator = FloatAnimator.ofFloat(0.0f, 1.0f);
        int duration = folderIcon == null ? 150 : folderIcon.delayMs;
        closeAnimator.setDuration(duration);
        // Only the close uses a bounce interpolator, and only when the icon has reopenPending.
        if (folderIcon != null && folderIcon.reopenPending) {
            closeAnimator.setInterpolator(new BounceInterpolator());
        }
        closeAnimator.addUpdateListener(new FolderCloseUpdateListener(this));
        closeAnimator.addListener(new FolderCloseAnimListener(this));
        closeAnimator.start();
    }
}
