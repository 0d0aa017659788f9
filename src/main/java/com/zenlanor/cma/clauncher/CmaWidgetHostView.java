/*
 * Hosts exactly one home-screen widget child, which is either a plain TextView or a
 * ReflectiveWidgetChild. onInterceptTouchEvent posts a WidgetLongClickChecker after the system
 * long-press timeout, and consumeNextTouch makes the host take the next event for itself. On
 * attach it reads the cell spacing from the CellLayout two levels up, registers with any
 * PageSwitchListener, and colors the child's label from the current theme. The page methods check
 * first that exactly one child is present.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeManager;

public class CmaWidgetHostView
  extends FrameLayout
{
  /**
   * Cleared on touch-down, release and cancelLongPress; while set, the next intercepted event is
   * taken by this host.
   */
  boolean consumeNextTouch;
  private WidgetLongClickChecker longPressChecker;
  PageSwitchListener pageSwitchListener;
  private int layoutSpacing;
  Launcher launcher;

  public CmaWidgetHostView(Context context) {
    super(context);
  }

  public CmaWidgetHostView(Context context, AttributeSet attrs) {
    super(context, attrs); 
    launcher = (Launcher) context;
  }

  /**
   * Throws when there is no child or more than one; the message names the method that was called.
   */
  private void checkSingleChild(String message) {
    int childCount = getChildCount();
    if (childCount == 0) {
      throw new RuntimeException("  if you do not add child view , please do not call " + message);
    }
    if (childCount > 1) {
      throw new RuntimeException("  CmaWidgetHoseView have only 1 child view  ");
    }
  }

  public final int getLayoutSpacing() {
    return this.layoutSpacing;
  }

  /** View.getWindowAttachCount is protected; WidgetLongClickChecker reads it through this. */
  final int windowAttachCount() {
    return getWindowAttachCount();
  }

  /**
   * Each call adds one more WidgetTextColorUpdater to the observable.
   */
  public final void addPageChangeListener(Observable observable) {
    observable.addCallback(new WidgetTextColorUpdater(this));
  }

  public final void setPageSwitchListener(PageSwitchListener pageSwitchListener) {
    this.pageSwitchListener = pageSwitchListener;
  }

  /**
   * The only child must be a ReflectiveWidgetChild, or this cast throws ClassCastException.
   */
  public final boolean isNotifyPageChange() {
    checkSingleChild("isNotifyPageChange()");
    ReflectiveWidgetChild child = (ReflectiveWidgetChild)getChildAt(0);
    return child.isPressable();
  }

  public final void onPageVisible() {
    checkSingleChild("onPageVisible(int currentPage)");
    ReflectiveWidgetChild child = (ReflectiveWidgetChild)getChildAt(0);
    child.resetState();
  }

  public void cancelLongPress() {
    super.cancelLongPress();
    // Clears the pending intercept and unschedules the checker, so a canceled press can't fire
    // later.
    consumeNextTouch = false;
    if (longPressChecker != null)
      removeCallbacks(longPressChecker);
  }

  public final void onPageInvisible()
  {
    checkSingleChild("onPageInvisible(int currentPage)");
    getChildAt(0);
  }

  public int getDescendantFocusability() {
    // Descendants never take focus, so the widget's own views can't take it.
    return FOCUS_BLOCK_DESCENDANTS;
  }

  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The grandparent must be a CellLayout; its spacing is read on each attach.
    this.layoutSpacing = ((CellLayout)getParent().getParent()).getLayoutInfo().spacing;

    if (pageSwitchListener != null) {
      pageSwitchListener.onViewAttached(this);
    } else if (!(getChildAt(0) instanceof TextView) && isNotifyPageChange()) {
      throw new RuntimeException(" the  CmaWidgetHoseView shold notify page change, but you do not have  mPageSwitchListener ,why ?? ");
    }

    TextView label = null;
    View child = getChildAt(0);
    if ((child instanceof TextView))
      label = (TextView)child;
    else {
      // A reflective child supplies its label, which may be null, and then no color is set.
      label = ((ReflectiveWidgetChild)child).getLabelView();
    }
    if (label != null) {
        ThemeManager.getInstance();
        int color = ThemeManager.getCurrentTheme().getTextColor();
        if(color != -1) {
            label.setTextColor(color);
        } else {
            label.setTextColor(Color.WHITE);
        }
    }
  }

  protected void onDetachedFromWindow()
  {
    if (pageSwitchListener != null) {
      pageSwitchListener.onViewDetached(this);
    }

    super.onDetachedFromWindow();
  }

  /**
   * While consumeNextTouch is set, exactly one event is intercepted and the flag is cleared. Down
   * schedules the checker after the system long-press timeout; UP and CANCEL unschedule
   * it.
   */
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean isConsumed = false;
    if (consumeNextTouch) {
      consumeNextTouch = false;
      isConsumed = true;
    } else {
      switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        consumeNextTouch = false;

        if (this.longPressChecker == null) {
          this.longPressChecker = new WidgetLongClickChecker(this);
        }

        // Records the window attach count through windowAttachCount before the checker is
        // scheduled.
        this.longPressChecker.recordAttachCount();

        postDelayed(this.longPressChecker, ViewConfiguration.getLongPressTimeout());

        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        consumeNextTouch = false;
        if (this.longPressChecker != null)
          removeCallbacks(this.longPressChecker);
        break;
      default:
        break;
      }
    }
    return isConsumed;
  }
}
