/*
 * Turns the options stored on it into the views of a dialog window. The setters only store values.
 * installContent is called once they are set: it inflates alert_dialog into the window, hides the
 * title bar, message, content area and any button that has nothing to show, and puts the list view
 * or custom view in the content frame. Button slots are indexed 0 to 2 from the DialogInterface
 * button constants, and each button's click runs its listener and then dismisses through the
 * shared DialogInterface.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuyi.tubur.R;

/**
 * Lays out a CustomDialog: title with icon, message, a custom view or a list, and up to three
 * buttons. A button calls its listener, then closes the dialog.
 */
final class AlertController {
    private final Context context;
    final DialogInterface dialogInterface;
    private final Window window;

    int windowStyle;
    int buttonStyle;
    int contentStyle;
    /**
     * Layouts for the list forms; adapters built outside this class read them, as
     * CursorListAdapter does with listItemLayout.
     */
    final int listLayout = R.layout.alert_dialog_list;
    final int listItemLayout = R.layout.alert_dialog_item;
    final int singleChoiceItemLayout = R.layout.alert_dialog_singlechoice;
    final int multiChoiceItemLayout = R.layout.alert_dialog_multichoice;
    /**
     * adapter, checkedItem and listView are set from outside through package access and read only
     * by installContent, so they must be in place before it runs.
     */
    ListAdapter adapter;
    int checkedItem = -1;
    ListView listView;

    private CharSequence title;
    private CharSequence message;
    private Drawable icon;
    private View view;
    /**
     * Slot 0 is positive, 1 negative, 2 neutral; a null text leaves that button hidden.
     */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

    AlertController(final Context context, final DialogInterface dialogInterface, final Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
    }

    void setTitle(final CharSequence title) {
        this.title = title;
    }

    void setMessage(final CharSequence message) {
        this.message = message;
    }

    void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    /** 0 removes the icon. */
    void setIcon(final int resId) {
        // A resId of 0 or below clears the icon instead of looking up a resource.
        this.icon = resId > 0 ? context.getResources().getDrawable(resId) : null;
    }

    void setView(final View view) {
        this.view = view;
    }

    /**
     * whichButton is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; the
     * message is not used, the listener gets the click.
     */
    void setButton(final int whichButton, final CharSequence text,
            final DialogInterface.OnClickListener listener, final Message msg) {
        // The button constants are -1, -2 and -3, so -1 - whichButton gives 0, 1 and 2; any other
        // value falls outside the arrays and throws.
        final int index = -1 - whichButton;
        buttonTexts[index] = text;
        buttonListeners[index] = listener;
    }

    void installContent() {
        window.setContentView(R.layout.alert_dialog);
        final TextView titleView = (TextView) window.findViewById(R.id.alertTitle);
        final ImageView iconView = (ImageView) window.findViewById(R.id.alertIcon);
        // The bar stays when either a title or an icon is set; a missing icon hides only the icon
        // view, and the title text is still shown.
        if (title != null || icon != null) {
            titleView.setText(title);
            iconView.setImageDrawable(icon);
            iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        } else {
            window.findViewById(R.id.alertTitleBar).setVisibility(View.GONE);
        }
        final TextView messageView = (TextView) window.findViewById(R.id.alertMessage);
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        final FrameLayout content = (FrameLayout) window.findViewById(R.id.alertContent);
        // A list view wins over a custom view when both are set; the one chosen fills the width
        // and wraps its height.
        final View inner = listView != null ? listView : view;
        if (inner != null) {
            content.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            content.setVisibility(View.GONE);
        }
        // checkedItem -1 means nothing checked; otherwise the row is both checked and scrolled
        // into view, e.g. 7 marks the eighth row.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
        // Same order as the slots, so index i here matches buttonTexts[i].
        final int[] buttonIds = { R.id.alertButtonPositive, R.id.alertButtonNegative, R.id.alertButtonNeutral };
        for (int i = 0; i < buttonIds.length; i++) {
            final Button button = (Button) window.findViewById(buttonIds[i]);
            if (buttonTexts[i] == null) {
                button.setVisibility(View.GONE);
                continue;
            }
            button.setText(buttonTexts[i]);
            // Reverses the slot mapping, so slot 1 reports which = -2, BUTTON_NEGATIVE.
            final int which = -1 - i;
            final DialogInterface.OnClickListener listener = buttonListeners[i];
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onClick(dialogInterface, which);
                    }
                    // Runs after the listener, whether or not one was set, so every button closes
                    // the dialog.
                    dialogInterface.dismiss();
                }
            });
        }
    }
}
