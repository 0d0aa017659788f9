/*
 * Shows an icon, a message and a percent value, and bobs the icon up and down without end.
 * onFinishInflate must run first: it finds the child views, creates the ProgressTextHandler and
 * starts the animation. setAnimating needs the icon it found.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;

import java.text.NumberFormat;

public class CustomProgressBar
  extends LinearLayout
{
  int maxProgress = 100;
  private boolean valueVisible = false;
  /**
   * Starts at -1, so setAnimating sends nothing to the handler until progress is above zero.
   */
  int progress = -1;
  private CharSequence message;
  private boolean animating;
  private Handler animationHandler;
  private Context context;
  private ImageView progressIcon;
  private NumberFormat percentFormat;
  private TextView messageView;
  TextView valueView;
  String valueFormat;

  public CustomProgressBar(Context context)
  {
    super(context);
    init(context);
  }

  public CustomProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    // With this format a progress of 42 reads "42%".
    this.valueFormat = "%1d%%";
    this.percentFormat = NumberFormat.getPercentInstance();
    this.percentFormat.setMaximumFractionDigits(0);
  }

  public final void setMessage(int message)
  {
    this.message = this.context.getText(message);
    // The text is stored but appears only while animating; otherwise it waits until it is shown.
    if (this.animating) this.messageView.setText(this.message);
  }

  public final void setAnimating(boolean animating) {
    this.animating = animating;
    // Stopping clears the icon animation. Starting sends message 0 only if none is pending and
    // progress is positive, so it is never queued twice.
    if (!animating) {
      this.progressIcon.clearAnimation();
    }
    else if ((this.animationHandler != null) && (!this.animationHandler.hasMessages(0)) && (this.progress > 0))
      this.animationHandler.sendEmptyMessage(0);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Set before the handler exists; setAnimating(true) is needed later to send any handler
    // message.
    this.animating = true;
    this.progressIcon = ((ImageView)findViewById(R.id.custom_progress_icon));
    this.messageView = ((TextView)findViewById(R.id.custom_progress_message));
    this.valueView = ((TextView)findViewById(R.id.custome_progress_value));
    // INVISIBLE, so the hidden value still keeps its space.
    this.valueView.setVisibility(this.valueVisible ? View.VISIBLE : View.INVISIBLE);
    this.animationHandler = new ProgressTextHandler(this);
    int[] location = new int[2];
    this.progressIcon.getLocationOnScreen(location);

    // Moves the icon up by a quarter of its own height; with REVERSE and INFINITE repeats it rises
    // and falls every 600 ms, slowing near each end.
    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -0.25F);

    translateAnimation.setDuration(600L);
    translateAnimation.setInterpolator(new DecelerateInterpolator());
    translateAnimation.setRepeatMode(Animation.REVERSE);
    translateAnimation.setRepeatCount(Animation.INFINITE);
    this.progressIcon.startAnimation(translateAnimation);
  }
}
