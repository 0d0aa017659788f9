/*
 * Shows a launcher item as an icon over a title, and adds a message-count badge and a glow
 * snapshot used while the icon is pressed. applyItem sets the icon, text, tag and theme text
 * color, and setMessageCount prepares the badge paint and bitmap that draw later paints at the
 * icon's top-right. drawToBitmap builds the glow snapshot (cachedBitmap) on touch-down or focus,
 * and drops it on release or loss of focus. Each change of that snapshot is reported through
 * notifyCellLayout to the CellLayout above the parent CellContainer. The view draws its own
 * background, captured in initView, and redoes the background bounds only after setFrame sees the
 * frame move.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.tuyi.tubur.R;

public class BubbleTextView
  extends TextView
{
  /**
   * Space in pixels on each side of the badge's count text.
   */
  private static int badgePadding = 5;
  /**
   * Counts above this are shown as "99+" in the smaller text size.
   */
  private static int maxMessageCount = 99;
  private Paint bubblePaint;
  /**
   * Alpha of the bubble color as a fraction from 0 to 1, so onSetAlpha can scale it.
   */
  private float backgroundAlpha;
  private boolean pressed;
  private Bitmap cachedBitmap;
  private int shadowColor;
  private int textColor;
  private int pressedShadowColor;
  private int pressedTextColor;
  /**
   * Set by setFrame when the frame moves and cleared by draw once the background bounds are
   * redone.
   */
  private boolean boundsChanged;
  private Drawable background;
  /**
   * When set, a state change without focus keeps cachedBitmap instead of dropping it.
   */
  private boolean keepCachedBitmap;
  Launcher launcher;
  /**
   * Starts at -1 so the first onSetAlpha call always applies.
   */
  private int lastAlpha = -1;
  private float messageTextOffset;
  private final IconShadowRenderer drawHelper = new IconShadowRenderer();
  private final Canvas bitmapCanvas = new Canvas();
  private final Rect drawingRect = new Rect();
  private Paint badgePaint;
  private boolean noShadow = false;

  private Rect badgeBounds = null;
  private Rect badgeSrcRect = null;
  private Bitmap badgeBitmap = null;
  private int messageCount = 0;
  private float badgeHeight = 0.0F;

  public BubbleTextView(Context context)
  {
    super(context);
    // The host context must be a Launcher, or this cast throws ClassCastException.
    this.launcher = ((Launcher)context);
    initView();
  }

  public BubbleTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.launcher = ((Launcher)context);
    initView();
  }

  public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.launcher = ((Launcher)context);
    initView();
  }

  /**
   * Returns null if the bitmap can't be allocated, including on an Error such as out of memory, so
   * callers must accept a null snapshot.
   */
  private Bitmap drawToBitmap(Canvas srcCanvas, int srcOffsetColor, int srcColor)
  {
    int blurPx = IconShadowRenderer.blurPx;
    Bitmap b;
    try {
      // The bitmap is larger than the view by blurPx in each direction so the glow has room; with
      // blurPx 6 that is 3 pixels per side.
      b = Bitmap.createBitmap(getWidth() + blurPx, getHeight() + blurPx, Bitmap.Config.ARGB_8888);
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    catch (Error e) {
      e.printStackTrace();
      return null;
    }
    srcCanvas.setBitmap(b);
    Rect drawingRect = this.drawingRect;

    getDrawingRect(drawingRect);

    // Clipping at the top of the first text line, less 3 pixels, captures only the icon area and
    // not the title; getLayout() must be non-null here.
    drawingRect.bottom = ((getExtendedPaddingTop() - 3) + getLayout().getLineTop(0));

    srcCanvas.save();

    // Shifting by half the blur centers the view in the larger bitmap, which matches
    // getHalfPadding.
    float translateX = -getScrollX() + blurPx / 2;
    float translateY = -getScrollY() + blurPx / 2;

    srcCanvas.translate(translateX, translateY);

    srcCanvas.clipRect(drawingRect, Region.Op.REPLACE);

    draw(srcCanvas);

    srcCanvas.restore();

    // The colors go to drawGlowShadow in the reverse order of this method's parameters.
    this.drawHelper.drawGlowShadow(b, srcCanvas, srcColor, srcOffsetColor);
    // Detaches the shared canvas from the returned bitmap so later drawing can't write into it.
    if (AnimationSettings.isSimpleMode())
      srcCanvas.setBitmap(null);
    else {
      srcCanvas.setBitmap(BitmapPool.getEmptyBitmap());
    }

    return b;
  }

  private void initView() {
    this.background = getBackground();

    setNoShadow(false);

    Resources res = getContext().getResources();
    int color = res.getColor(R.color.bubble_dark_background);

    // bubblePaint keeps the dark bubble color; its alpha is scaled later in onSetAlpha.
    this.bubblePaint = new Paint(1);
    this.bubblePaint.setColor(color);

    // For a bubble color with alpha 128, this gives about 0.502.
    this.backgroundAlpha = (Color.alpha(color) / 255.0F);

    color = res.getColor(android.R.color.white);
    this.shadowColor = (this.textColor = this.pressedShadowColor = this.pressedTextColor = color);

    // The text shadow is skipped in simple animation mode.
    if (!AnimationSettings.isSimpleMode() && !this.noShadow)
      setShadowLayer(2.5F, 0.0F, 3.0F, 1342177280);
  }

  /**
   * Only acts when the parent is a CellContainer, whose own parent must be a CellLayout. Passes
   * this view while a snapshot exists and null otherwise, so the layout can show or clear the
   * pressed icon.
   */
  private void notifyCellLayout()
  {
    BubbleTextView tmp = this;
    if (!(getParent() instanceof CellContainer)) return;
    CellContainer cellContainer = (CellContainer) getParent();
    if (cellContainer != null) {
      CellLayout cell = (CellLayout) cellContainer.getParent();
      cell.setPressedIcon(this.cachedBitmap == null ? null : tmp);
    }
  }

  /**
   * Half the glow margin that drawToBitmap adds around the view.
   */
  static int getHalfPadding() {
    return IconShadowRenderer.blurPx / 2;
  }

  /**
   * A count of zero or less clears the badge and releases its bitmap. A positive count builds the
   * paint, measures the font and decodes the badge image. Both paths reset badgeBounds so draw
   * works the position out again.
   */
  public final void setMessageCount(int msgCount)
  {
    this.messageCount = msgCount;

    if (this.messageCount > 0) {
      this.badgePaint = new Paint();
      this.badgePaint.setColor(Color.WHITE);
      this.badgePaint.setAntiAlias(true);
      this.badgePaint.setFilterBitmap(true);
      this.badgePaint.setTextSize(this.launcher.getResources().getDimensionPixelSize(R.dimen.msgcountSize));
      if(this.messageCount>maxMessageCount)
        this.badgePaint.setTextSize(this.launcher.getResources().getDimensionPixelSize(R.dimen.msgcountSizeSmall));
      else
        this.badgePaint.setTextSize(this.launcher.getResources().getDimensionPixelSize(R.dimen.msgcountSize));
      this.badgeBounds = null;
      Paint.FontMetrics fm = this.badgePaint.getFontMetrics();
      // Badge height is the full font height, descent minus ascent; draw uses it as the badge's
      // minimum width.
      this.badgeHeight = (fm.descent - fm.ascent);
      Paint.FontMetrics fm2 = this.badgePaint.getFontMetrics();
      // Distance from the badge top to the text baseline.
      this.messageTextOffset = (fm2.leading - fm2.ascent);
      this.badgeBitmap = BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.icon_msgcount);

      invalidate();
    } else {
      this.messageCount = 0;

      this.badgeHeight = 0.0F;
      this.messageTextOffset = 0.0F;
      this.badgePaint = null;
      this.badgeBounds = null;
      this.badgeSrcRect = null;
      if (this.badgeBitmap != null) {
        try {
          if (!this.badgeBitmap.isRecycled()) {
            this.badgeBitmap.recycle();
          }

          this.badgeBitmap = null;
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      invalidate();
    }
  }

  public final void setItemInfo(ShortcutInfo iteminfo, IconCache iconCache) {
    applyItem(iteminfo.getIcon(iconCache), iteminfo.title, iteminfo);
  }

  /**
   * A home screen item's own icon, else its app's icon from the cache.
   */
  public final void applyFromShortcutInfo(ItemInfo info, IconCache iconCache) {
    applyItem(info.icon != null ? info.icon : iconCache.getIcon(info.intent), info.title, info);
  }

  /**
   * The icon becomes the top compound drawable, so it sits above the title.
   */
  private void applyItem(Bitmap icon, CharSequence title, Object tag) {
    IconDrawable draw = new IconDrawable(icon);
    setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
    setText(title);
    setTag(tag);
    //from theme
    ThemeManager.getInstance();
    int color = ThemeManager.getCurrentTheme().getTextColor();
    // A theme color of -1 means the theme sets none, and white is used.
    if(color != -1) {
        setTextColor(color);
    } else {
        setTextColor(Color.WHITE);
    }
  }

  public final void setNoShadow(boolean hasNoShadow)
  {
    this.noShadow = hasNoShadow;

    if (!hasNoShadow)
      setShadowLayer(2.5F, 0.0F, 3.0F, 1342177280);
    else
      setShadowLayer(0.0F, 0.0F, 0.0F, 0);
  }

  final void setKeepCachedBitmap(boolean keepBitmap)
  {
    this.keepCachedBitmap = keepBitmap;
    // Turning keep off drops the snapshot at once, and the layout is told.
    if (!keepBitmap) this.cachedBitmap = null;
    notifyCellLayout();
  }

  @Override
  public void draw(Canvas canvas)
  {
    // The view paints its own stored background, which is handed back as valid in verifyDrawable.
    Drawable background = this.background;
    if (background != null) {
      int scrollX = this.mScrollX;
      int scrollY = this.mScrollY;
      if (this.boundsChanged) {
        background.setBounds(0, 0, this.mRight - this.mLeft, this.mBottom - this.mTop);
        this.boundsChanged = false;
      }
      // When the view is scrolled, the background is moved by the scroll so it stays fixed to the
      // view and not to its content.
      if ((scrollX | scrollY) == 0) background.draw(canvas);
      else {
        canvas.translate(scrollX, scrollY);
        background.draw(canvas);
        canvas.translate(-scrollX, -scrollY);
      }
    }
    if (!AnimationSettings.isSimpleMode() && !this.noShadow)
      getPaint().setShadowLayer(2.5F, 0.0F, 3.0F, 1342177280);
    // The text is drawn twice, each time with a different shadow layer, so the two shadows stack.
    super.draw(canvas);

    canvas.save(2);
    if (!AnimationSettings.isSimpleMode() && !this.noShadow)
      getPaint().setShadowLayer(1.75F, 0.0F, 0.0F, -872415232);
    super.draw(canvas);
    canvas.restore();

    if (this.messageCount > 0) {
      String countText = null;
      if (this.messageCount > maxMessageCount) countText = maxMessageCount + "+";
      else {
        countText = this.messageCount + "";
      }

      float textWidth = this.badgePaint.measureText(countText);

      // The badge is never narrower than it is tall, so a one-digit count gets a square badge.
      float tmpW = textWidth >= this.badgeHeight ? textWidth : this.badgeHeight;
      if (this.badgeSrcRect == null) this.badgeSrcRect = new Rect(0, 0, this.badgeBitmap.getWidth(), this.badgeBitmap.getHeight());

      // Bounds are worked out once and reused until the count changes or the view detaches. The
      // badge center starts at the right edge of the centered icon, (iconSize + width) / 2, and is
      // pulled left when it would pass the view's right edge. Example: width 100, icon 60, tmpW 50
      // gives tmpLeft 80 and tmpRight 105, so overflow is 5, left is 80-25-10-5 = 40 and right is
      // 100.
      if (this.badgeBounds == null) {
        int overflow = 0;
        int tmpLeft = ((int)getContext().getResources().getDimension(R.dimen.app_icon_size) + getWidth()) / 2;
        int tmpRight = tmpLeft + (int)tmpW / 2;
        if (tmpRight > getWidth()) overflow = tmpRight - getWidth();
        this.badgeBounds = new Rect(tmpLeft - (int)tmpW / 2 - badgePadding * 2 - overflow, 0, tmpRight - overflow, (int)(this.badgeHeight + badgePadding * 2));
      }
      // The badge is moved by the scroll so it stays fixed to the view.
      canvas.translate(this.mScrollX, this.mScrollY);
      canvas.drawBitmap(this.badgeBitmap, this.badgeSrcRect, this.badgeBounds, this.badgePaint);
      // The count is centered across the badge, with its baseline badgePadding below the font's
      // top offset.
      canvas.drawText(countText, this.badgeBounds.left + (this.badgeBounds.width() - this.badgePaint.measureText(countText)) / 2.0F, this.badgeBounds.top + this.messageTextOffset + badgePadding, this.badgePaint);
      canvas.translate(-this.mScrollX, -this.mScrollY);
    }
  }

  @Override
  protected void drawableStateChanged()
  {
    // The layout is told only on the change into the pressed state, not each time the state
    // repeats.
    if (isPressed()) {
      if (!this.pressed) notifyCellLayout();  
    }
    else
    {
      // Records whether a snapshot existed, so the layout is told only when this change drops it.
      boolean oldCache = this.cachedBitmap == null;
      if (!this.keepCachedBitmap) this.cachedBitmap = null;

      // A focused item gets a fresh glow snapshot, or null before its text layout exists, and the
      // keep flag is cleared.
      if (isFocused()) {
        if (getLayout() == null) {
          this.cachedBitmap = null;
        } else {
          this.cachedBitmap = drawToBitmap(this.bitmapCanvas, this.textColor, this.shadowColor);
        }
        this.keepCachedBitmap = false;
        notifyCellLayout();
      }
      // the cached bitmap was dropped by this state change
      boolean newCache = this.cachedBitmap == null;
      if ((!oldCache) && (newCache)) notifyCellLayout();
    }

    Drawable d = this.background;
    // Passes the new state on to the stateful background, since the view draws that background
    // itself.
    if ((d != null) && (d.isStateful())) d.setState(getDrawableState());
    super.drawableStateChanged();
  }

  final void clearCachedBitmap() {
    this.cachedBitmap = null;
    notifyCellLayout();
  }

  final Bitmap getCachedBitmap() {
    return this.cachedBitmap;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The callback lets the background's invalidations redraw this view; it is cleared on detach.
    if (this.background != null) this.background.setCallback(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (this.background != null) this.background.setCallback(null);
    // The width may differ when the view attaches again, so the badge position is worked out anew.
    this.badgeBounds = null;
  }

  @Override
  protected boolean onSetAlpha(int alpha)
  {
    // Repeated calls with the same alpha do nothing. The bubble alpha is scaled by the color's own
    // alpha, for example 255 * 0.502 gives 128.
    if (this.lastAlpha != alpha) {
      this.lastAlpha = alpha;
      this.bubblePaint.setAlpha((int)(alpha * this.backgroundAlpha));
      super.onSetAlpha(alpha);
    }

    // Returning true tells the framework that this view applies the alpha itself.
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean result = super.onTouchEvent(event);

    switch (event.getAction()) {
    // The pressed glow is built once on touch-down and kept until release, unless a snapshot
    // already exists.
    case MotionEvent.ACTION_DOWN:
      if (this.cachedBitmap == null) {
        this.cachedBitmap = drawToBitmap(this.bitmapCanvas, this.pressedTextColor, this.pressedShadowColor);
      }

      if (isPressed()) { this.pressed = true; 
        notifyCellLayout(); 
      }
      else {
        this.pressed = false;
      }break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // A release keeps the snapshot only while the view still reports pressed.
      if (!isPressed()) this.cachedBitmap = null;
      break;
    default:
      break;
    }

    return result;
  }

  @Override
  protected boolean setFrame(int left, int top, int right, int bottom)
  {
    // Only a real change of position or size marks the background bounds for update in draw.
    if ((this.mLeft != left) || (this.mRight != right) || (this.mTop != top) || (this.mBottom != bottom)) this.boundsChanged = true;

    return super.setFrame(left, top, right, bottom);
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    return (who == this.background) || (super.verifyDrawable(who));
  }
}
