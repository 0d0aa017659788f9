/*
 * Hosts the app drawer pages inside a scaling container and follows the launcher's transitions
 * into and out of the drawer. On the way in, the pages are registered as the newest drop target
 * and reloaded if they were hidden. When the way out ends, they are unregistered and the bottom
 * menu is closed. The transitioning flag is true only between the start and end callbacks. setSa
 * scales and fades the container as one value. Theme changes, resume and memory trimming are
 * passed straight on to the pages.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tuyi.tubur.R;
import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeListener;
import com.zenlanor.cma.theme.ThemeResolver;

/**
 * The all-apps drawer as the launcher shows it: the blurred background, the pages of apps with
 * their page dots, and the bottom menu. While it shows, the pages take drops.
 */
public class AppsCustomizeHost extends FrameLayout implements LauncherTransitionable, ThemeListener {
    /** What is shown of the drawer: the pages and their dots. */
    View tabContent;
    private AppsCustomizePagedView content;
    private AllAppBottomMenu bottomMenu;
    private boolean transitioning;
    /** 1 shows the drawer as it is; towards 2 it grows and fades out. */
    private float sa = 1f;

    public AppsCustomizeHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The scale container, looked up from inflated XML, receives all scaling and fading in
        // setSa.
        tabContent = findViewById(R.id.scale_container);
        content = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        // The page dots are made in code and pinned to the container's bottom edge, one status-bar
        // height tall, before the pages are told about them.
        ScreenNumView screenNumView = new ScreenNumView(getContext(), null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.status_bar_height), android.view.Gravity.BOTTOM);
        ((FrameLayout) tabContent).addView(screenNumView, lp);
        content.setScreenNumView(screenNumView);
        bottomMenu = new AllAppBottomMenu(this);
    }

    private Launcher getLauncher() {
        // Works only while the view was inflated with a Launcher as its context.
        return (Launcher) getContext();
    }

    public final AllAppBottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public final AppsCustomizePagedView getContent() {
        return content;
    }

    public final View getContentView() {
        return tabContent;
    }

    /** The view the launcher lets scroll while an item is dragged over the drawer. */
    public final View getDropTargetView() {
        return content;
    }

    public final DragController getDragController() {
        return getLauncher().getDragController();
    }

    public final float getSa() {
        return sa;
    }

    public final void setSa(float sa) {
        this.sa = sa;
        // Scale and alpha move together. Alpha is 2 - sa clamped to [0, 1]: sa 1 gives 1, sa 1.5
        // gives 0.5, sa 2 or more gives 0, and sa below 1 stays at alpha 1.
        ViewPropertyCompat.setScaleX(tabContent, sa);
        ViewPropertyCompat.setScaleY(tabContent, sa);
        ViewPropertyCompat.setAlpha(tabContent, Math.max(0f, Math.min(1f, 2f - sa)));
    }

    public final boolean isTransitioning() {
        return transitioning;
    }

    public final boolean isAnimating() {
        // Reports the same flag as isTransitioning.
        return transitioning;
    }

    /** An item of the drawer is being dragged. */
    public final boolean isEditing() {
        return getDragController().isDragging();
    }

    public final boolean canScroll() {
        // True when there is more than one page to scroll between.
        return content.getChildCount() > 1;
    }

    /**
     * A drawer item was dropped on "to home": the drawer closes and the drag goes on over the
     * home screen.
     */
    public final void finishDrop(boolean animated) {
        getLauncher().exitAppsCustomize(animated);
    }

    public final void onLauncherResume() {
        content.refreshOnResume();
    }

    /** Back to the first page, with the menu closed. */
    public final void reset() {
        bottomMenu.dismiss();
        // Goes to the first page directly; setCurrentPage gives no scroll animation here.
        content.setCurrentPage(0);
    }

    /** The pages give up their views and items; they are built again when the drawer next shows. */
    public final void trimMemory() {
        content.releaseItems();
    }

    @Override
    public void onLauncherTransitionStart(boolean toWorkspace) {
        transitioning = true;
        if (!toWorkspace) {
            // the pages are the last target asked, so they come before the home screen under them
            getDragController().removeDropTarget(content);
            getDragController().addDropTarget(content);
            // The pages are reloaded only when the container was hidden; an already visible drawer
            // keeps its current pages.
            if (tabContent.getVisibility() != View.VISIBLE) {
                content.reloadApps();
                tabContent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLauncherTransitionEnd(boolean toWorkspace) {
        transitioning = false;
        if (toWorkspace) {
            // Closing: the pages stop taking drops once the home screen is fully shown.
            getDragController().removeDropTarget(content);
            bottomMenu.dismiss();
        } else {
            // Opening: the pages are told their data is ready only after the transition has
            // finished.
            content.onDataReady();
        }
    }

    @Override
    public void onThemeChanged(Observable observable, ThemeResolver resolver) {
        content.onThemeChanged(observable, resolver);
    }
}
