/*
 * Shows a two-button confirmation dialog whose title and message come from resource ids and whose
 * buttons report to a ConfirmDialogListener. The constructor inflates the layout, wires both
 * buttons to this dialog's onClick and sizes the button row from the screen width. onClick passes
 * the tap to the listener, if one is set, and then dismisses the dialog.
 */
package com.zenlanor.elegant.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.StyleIds;
import com.zenlanor.elegant.util.DisplayUtil;

/**
 * 二次确认弹出框.
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    /** 布局: 按钮容器. */
    private LinearLayout buttonContainer;
    /** 布局: 标题. */
    private TextView titleView;
    /** 布局: 确认信息. */
    private TextView messageView;
    /** Activity. */
    private Activity activity;
    /** 布局: 按钮1. */
    private Button leftButton;
    /** 布局: 按钮2. */
    private Button rightButton;
    /** 二次弹出点击监听. */
    private ConfirmDialogListener listener;

    /**
     * 构造函数.
     * 
     * @param activity .
     */
    public ConfirmDialog(final Activity activity) {
        super(activity, StyleIds.confirmDialogTheme);
        this.activity = activity;
        setContentView(R.layout.confirm_dialog);
        buttonContainer = (LinearLayout) findViewById(R.id.confirmButtonContainer);
        titleView = (TextView) findViewById(R.id.confirmTitle);
        messageView = (TextView) findViewById(R.id.confirmMessage);
        leftButton = (Button) findViewById(R.id.confirmLeftButton);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.confirmRightButton);
        rightButton.setOnClickListener(this);
        // Sizes are scaled from a 720-pixel-wide design, multiplying before dividing to keep
        // integer precision. On a 1080-pixel screen the container is 1080*608/720 = 912 wide and
        // 912*160/608 = 240 high, and buttonWidth is 912*100/608 = 150.
        int buttonContainerWidth = DisplayUtil.getScreenWidth(activity) * 608 / 720;
        int buttonContainerHeight = buttonContainerWidth * 160 / 608;
        int buttonWidth = buttonContainerWidth * 100 / 608;
        android.widget.LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(buttonContainerWidth, buttonContainerHeight);
        buttonContainer.setLayoutParams(params);
        // buttonWidth is passed as the height here, and each button gets its own params object
        // with weight 1.
        params =
            new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, buttonWidth,
                    1);
        leftButton.setLayoutParams(params);
        params =
            new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, buttonWidth,
                    1);
        rightButton.setLayoutParams(params);
    }

    /**
     * 设置确认信息.
     * 
     * @param resId 确认信息.
     */
    public void setMessage(final int resId) {
        // A zero id is skipped, so the text from the layout or from an earlier call stays.
        if ((messageView != null) && (resId != 0)) {
            messageView.setText(resId);
        }
    }

    /**
     * 设置二次确认监听.
     * 
     * @param listener .
     */
    public void setListener(final ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // The left button reports onRightClick and the right button reports onLeftClick, as the
        // listener's notes pair onRightClick with button 1 and onLeftClick with button 2.
        if (id == R.id.confirmLeftButton) {
            if (listener != null) {
                listener.onRightClick();
            }
        } else if (id == R.id.confirmRightButton) {
            if (listener != null) {
                listener.onLeftClick();
            }
        }
        // Any tap dismisses the dialog after the listener has run, whether or not a listener is
        // set.
        dismiss();
    }

    @Override
    public void setTitle(final int titleId) {
        // Overrides Dialog.setTitle(int) to fill the layout's own title view instead of the window
        // title; a zero id is ignored.
        if ((titleView != null) && (titleId != 0)) {
            titleView.setText(titleId);
        }
    }
}
