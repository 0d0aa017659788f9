/*
 * Row of page-indicator dots, one ImageView per screen, with the current screen drawn using the
 * focused drawable. setScreenCount moves focus back to the first dot and rebuilds the row.
 * setScreenNum moves focus with a grow animation on the new dot and a shrink animation on the old
 * one, whose listener receives the old view. Changing either drawable rebuilds every dot. Dot size
 * and margin are read from dimension resources when the view is constructed.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuyi.tubur.R;

import java.util.ArrayList;

public class ScreenNumView extends LinearLayout
{
  /**
   * Static, so all instances share the dot size, and each newly constructed view overwrites it
   * from resources.
   */
  private static int itemHeight;
  private static int itemWidth;
  private Animation animation;
  private Context context;
  /**
   * Number of dots that rebuildDots creates.
   */
  private int count = 0;
  /**
   * Position of the focused dot within dotViews.
   */
  private int index = 0;
  Drawable dotDrawable;
  private ArrayList<ImageView> dotViews = new ArrayList();
  private Drawable focusDotDrawable;
  private int margin;

  public ScreenNumView(Context context)
  {
    super(context);
    this.context = context;
    initResources();
  }

  public ScreenNumView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initResources();
  }

  public ScreenNumView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initResources();
  }

  private void initResources()
  {
    // Scales from half size to full size about the view's center (type 1 is relative to self,
    // pivot 0.5) over 160 ms; this one instance is reused for every newly focused dot.
    ScaleAnimation growAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.5F, 1, 0.5F);
    growAnimation.setDuration(160L);
    this.animation = growAnimation;
    Resources resources = this.context.getResources();
    itemWidth = resources.getDimensionPixelSize(R.dimen.dotWidth);
    itemHeight = resources.getDimensionPixelSize(R.dimen.dotHeight);
    this.margin = resources.getDimensionPixelSize(R.dimen.dotMargin);
    this.dotDrawable = resources.getDrawable(R.drawable.dot);
    this.focusDotDrawable = resources.getDrawable(R.drawable.dot_focused);
  }

  /**
   * Discards all children and recreates count dots, focusing the one at index; with count 0 the
   * row ends up empty.
   */
  private void rebuildDots()
  {
    removeAllViews();
    this.dotViews.clear();
    for (int i = 0; i < this.count; i++)
    {
      ImageView dotView = new ImageView(this.context);
      dotView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      if (i == this.index)
        dotView.setImageDrawable(this.focusDotDrawable);
      else
        dotView.setImageDrawable(this.dotDrawable);
      this.dotViews.add(dotView);
      // Every dot gets the margin on both sides, so neighbouring dots sit two margins apart.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
      layoutParams.leftMargin = this.margin;
      layoutParams.rightMargin = this.margin;
      addView(dotView, layoutParams);
    }
    requestLayout();
  }

  public final void setDotDrawable(int drawableId)
  {
    if (this.context != null)
      this.dotDrawable = this.context.getResources().getDrawable(drawableId);
    // Rebuilds even when no new drawable was loaded.
    rebuildDots();
  }

  public final void setFocusDotDrawable(int drawableId)
  {
    if (this.context != null)
      this.focusDotDrawable = this.context.getResources().getDrawable(drawableId);
    rebuildDots();
  }

  public final void setScreenCount(int screenCount)
  {
    // Focus always returns to the first dot; when screenCount is 0 the check below sets index to
    // -1, and no dots are built.
    this.index = 0;
    if (this.index < 0)
      this.index = 0;
    if (this.index >= screenCount)
      this.index = (screenCount - 1);
    this.count = screenCount;
    // 0 is LinearLayout.HORIZONTAL.
    setOrientation(0);
    rebuildDots();
  }

  public final void setScreenNum(int screen)
  {
    // Ignores an empty row, screens past the last dot, and the screen that is already focused.
    if ((this.dotViews == null) || (this.dotViews.size() == 0) || (screen >= this.count) || (screen == this.index) || (screen > -1 + this.dotViews.size()))
      return;
    ImageView nextView = this.dotViews.get(screen);
    if (nextView == null)
      return;
    ImageView currentView = this.dotViews.get(this.index);
    if (currentView == null)
      return;
    // The new dot takes the focused drawable at once; this method does not give the old dot the
    // plain drawable, and the shrink animation's listener receives that view.
    nextView.setImageDrawable(this.focusDotDrawable);
    nextView.startAnimation(this.animation);
    // Reverse of the grow animation, full size down to half over 160 ms, created per call because
    // it carries a listener bound to one specific dot.
    ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F);
    shrinkAnimation.setDuration(160L);
    shrinkAnimation.setAnimationListener(new ScreenNumAnimationListener(this, currentView));
    currentView.startAnimation(shrinkAnimation);
    // index changes before either animation finishes, so a quick second call animates away from
    // this screen.
    this.index = screen;
  }

  protected void onFinishInflate()
  {
    // Drops any children declared in XML; dots come only from rebuildDots.
    removeAllViews();
  }

  /**
   * Enables and builds the drawing cache, with autoScale true, for this view and for each current
   * child.
   */
  public void setChildrenDrawingCacheEnabled(boolean enabled)
  {
    int childCount = getChildCount();
    setDrawingCacheEnabled(enabled);
    buildDrawingCache(true);
    for (int j = 0; j < childCount; j++)
    {
      View child = getChildAt(j);
      child.setDrawingCacheEnabled(enabled);
      child.buildDrawingCache(true);
    }
  }

  public void setChildrenDrawnWithCacheEnabled(boolean enabled)
  {
    super.setChildrenDrawnWithCacheEnabled(enabled);
  }
}
