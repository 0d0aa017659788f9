/*
 * Routes every touch and every unhandled key move straight to the DragController set in setup, so
 * setup must run before the first touch. Its coordinate helpers turn a descendant's position into
 * layer coordinates, and both the controller's hit-tests and the drop animations rely on them.
 * animateView drives a view's translation, scale and alpha from a single 0-to-1 animator. It marks
 * a DragRect as animating, so endDrag and clearResizeFrames leave it alone until the animation
 * removes it.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * The launcher's root view: hands touches to the DragController, holds the drag view, and
 * animates dropped views into place.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;
    private Launcher launcher;
    /**
     * A scratch point shared by all calls to getLocationInDragLayer; each call overwrites it.
     */
    private final float[] point = new float[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps a second finger's events from being split off to another child, so the controller
        // sees a single stream.
        setMotionEventSplittingEnabled(false);
    }

    public void setup(Launcher launcher, DragController controller) {
        this.launcher = launcher;
        this.dragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Writes the top-left corner of descendant, in this layer's coordinates, into loc (through
     * every parent's position, scroll and transform) and returns the descendant's total scale.
     */
    public float getLocationInDragLayer(View descendant, int[] loc) {
        float[] pt = point;
        pt[0] = 0;
        pt[1] = 0;
        float scale = 1.0f;
        View v = descendant;
        // Climbs the parents until it reaches this layer, and stops when a parent is not a View.
        while (v != null && v != this) {
            Matrix m = v.getMatrix();
            // Applies the view's own transform (translation, scale and rotation around its pivot)
            // to the point before its layout position is added.
            m.mapPoints(pt);
            // Only scaleX is accumulated; the result is used for both axes.
            scale *= v.getScaleX();
            // A parent's scroll shifts its children, but the descendant's own scroll moves only
            // its content and not its corner, so it is skipped.
            pt[0] += v.getLeft() - (v == descendant ? 0 : v.getScrollX());
            pt[1] += v.getTop() - (v == descendant ? 0 : v.getScrollY());
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        loc[0] = Math.round(pt[0]);
        loc[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * The bounds of descendant in this layer's coordinates; returns its total scale.
     */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        int[] loc = new int[2];
        float scale = getLocationInDragLayer(descendant, loc);
        // The size is scaled by the total scale: a view 100 px wide under a 0.8 scale gives a
        // rectangle 80 px wide.
        r.set(loc[0], loc[1], loc[0] + (int) (descendant.getWidth() * scale),
                loc[1] + (int) (descendant.getHeight() * scale));
        return scale;
    }

    /** Removes the drag views left over from earlier drags. */
    public void clearResizeFrames() {
        // Goes backwards so that removing a child does not shift the indices still to be visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof DragRect && !((DragRect) child).animating) {
                removeViewAt(i);
            }
        }
    }

    /** Stops any drag, as when the screen goes off. */
    public void reset() {
        dragController.cancelDrag();
        clearResizeFrames();
    }

    /**
     * Moves view (a drag view in this layer) from the rectangle from to the top-left of to,
     * scaling it to finalScale and fading it to finalAlpha, then removes it and runs onComplete.
     * fadeOut also fades the view to nothing over the last part of the move.
     */
    public void animateView(final View view, final Rect from, final Rect to, final float finalAlpha,
            final float finalScale, int duration, final Interpolator motionInterpolator,
            final Interpolator alphaInterpolator, final Runnable onComplete, final boolean fadeOut) {
        if (view instanceof DragRect) {
            ((DragRect) view).animating = true;
        }
        // The pivot is at the top-left so that scaling keeps the corner at the translated point.
        view.setPivotX(0);
        view.setPivotY(0);
        final float startScale = view.getScaleX();
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                float m = motionInterpolator != null ? motionInterpolator.getInterpolation(t) : t;
                float f = alphaInterpolator != null ? alphaInterpolator.getInterpolation(t) : t;
                // Translation is absolute, so the view is expected to be laid out at the layer's
                // origin, as a DragRect is. With from.left 80, to.left 200 and m 0.5, the view
                // sits at 140.
                view.setTranslationX(from.left + (to.left - from.left) * m);
                view.setTranslationY(from.top + (to.top - from.top) * m);
                float s = startScale + (finalScale - startScale) * m;
                view.setScaleX(s);
                view.setScaleY(s);
                // With finalAlpha 0.5 and f 0.5 this is 0.75; fadeOut multiplies it by 1 - f,
                // giving 0.375, and 0 at the end.
                float alpha = 1f + (finalAlpha - 1f) * f;
                view.setAlpha(fadeOut ? alpha * (1f - f) : alpha);
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed before onComplete runs, so onComplete never finds it in the
                // layer.
                removeView(view);
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        a.start();
    }

    /**
     * Flies the drag view onto child, which stays hidden until the drag view arrives, then runs
     * onFinish.
     */
    public void animateViewIntoPosition(DragRect dragView, final View child, final Runnable onFinish) {
        Rect from = new Rect();
        getDescendantRectRelativeToSelf(dragView, from);
        Rect to = new Rect();
        // The child's total scale becomes the target scale, so the drag view ends at the child's
        // on-screen size.
        float scale = getDescendantRectRelativeToSelf(child, to);
        // Hidden so the item does not show twice while the drag view flies; the completion
        // runnable shows it again.
        child.setVisibility(INVISIBLE);
        animateView(dragView, from, to, 1f, scale, 200, new DecelerateInterpolator(), null, new Runnable() {
            @Override
            public void run() {
                child.setVisibility(VISIBLE);
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        }, false);
    }
}
