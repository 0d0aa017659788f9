/*
 * Progress dialog with a bobbing icon, a message and an optional percent label in a custom
 * transparent window. Two helpers share its package-private fields: ProgressUpdateHandler, created
 * in onCreate, writes progress into percentText, and ProgressDismissListener stops the icon and
 * passes dismissal on to dismissListener. The message may be set before the views exist, in which
 * case it is kept and applied in onCreate. shown tracks whether the dialog is between onStart and
 * onStop.
 */
package com.zenlanor.elegant.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuyi.tubur.R;

import java.text.NumberFormat;

/**
 * 带进度的对话框.
 */
public final class PercentProgressDialog extends AlertDialog {
    /** 进度. */
    int progress = -1;
    /** 最大进度. */
    int maxProgress = 100;
    /** 是否显示百分比. */
    private boolean showPercent = false;
    /** Handler. */
    private Handler handler;
    /** 上下文. */
    private Context context;
    /** 进度对话框图片. */
    ImageView spinnerImage;
    /** 进度对话框文字. */
    private TextView messageText;
    /** 进度对话框 百分比. */
    TextView percentText;
    /** 百分比格式. */
    String percentFormat;
    /** 数字格式. */
    private NumberFormat numberFormat;
    /** 进度显示文字. */
    private CharSequence message;
    /** 是否进度已经显示. */
    private boolean shown;
    /** 关闭监听. */
    DialogInterface.OnDismissListener dismissListener;

    /**
     * 构造函数.
     * 
     * @param context .
     */
    public PercentProgressDialog(final Context context) {
        super(context);
        // Window features must be requested before content is set, so this is done here, ahead of
        // onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        // Prints a whole number followed by a literal percent sign, so 42 becomes 42%.
        percentFormat = "%1d%%";
        // 设置百分比
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(0);
    }

    /**
     * 开启进度条动画.
     */
    private void startIconAnimation() {
        final int[] locationOfImage = new int[2];
        spinnerImage.getLocationOnScreen(locationOfImage);
        // Moves the icon up from its place by a quarter of its own height. With reverse mode and
        // infinite repeats it bobs up and back, taking 600 ms each way.
        final TranslateAnimation operatingAnim =
            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.25f);

        operatingAnim.setDuration(600);
        operatingAnim.setInterpolator(new DecelerateInterpolator());
        operatingAnim.setRepeatMode(Animation.REVERSE);

        operatingAnim.setRepeatCount(Animation.INFINITE);
        spinnerImage.startAnimation(operatingAnim);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.progress_dialog);
        // The handler exists only from this point on, which is why onStart checks it for null.
        handler = new ProgressUpdateHandler(this);
        spinnerImage = (ImageView) window.findViewById(R.id.progressIcon);
        messageText = (TextView) window.findViewById(R.id.progressMessage);
        percentText = (TextView) window.findViewById(R.id.progressPercent);
        messageText.setText(message);
        showPercent = this.showPercent;
        // INVISIBLE keeps the percent label's space in the layout while it is hidden.
        percentText.setVisibility(showPercent ? View.VISIBLE : View.INVISIBLE);
        // This takes the dialog's own dismiss listener, so callers are reached through the
        // dismissListener field.
        setOnDismissListener(new ProgressDismissListener(this));
        startIconAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the icon each time the dialog becomes visible, because onStop clears it.
        startIconAnimation();
        shown = true;
        // Progress starts at -1, so no update is sent until a positive value is set. The
        // hasMessages check avoids queuing a second update.
        if ((handler != null) && !handler.hasMessages(0) && progress > 0) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        shown = false;
        spinnerImage.clearAnimation();
    }


    @Override
    public void setMessage(final CharSequence message) {
        this.message = message;
        // While the dialog is not shown only the stored value changes; onCreate applies it to the
        // view when the view is built.
        if (shown) {
            messageText.setText(message);
        }
    }
}
