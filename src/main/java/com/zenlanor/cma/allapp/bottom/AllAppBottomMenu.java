/*
 * Builds a hidden two-button bar at the bottom of the drawer host and controls it. show makes the
 * bar appear at once; hide slides it down and then calls dismiss, which resets it to hidden. A
 * button tap closes the bar first. Sort then opens a single-choice dialog that reports back to
 * this object, and hide opens the launcher's privacy view.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.cma.DialogBuilder;
import com.zenlanor.cma.clauncher.AppsCustomizeHost;
import com.zenlanor.cma.clauncher.Launcher;

/**
 * The all-apps drawer's menu, a bar at the bottom of the drawer: sort the apps (the choices of
 * all_app_sort) or choose the apps to hide.
 */
public class AllAppBottomMenu implements View.OnClickListener, DialogInterface.OnClickListener {
    private final AppsCustomizeHost host;
    private final LinearLayout panel;
    private final TextView sortButton;
    private final TextView hideButton;
    /**
     * Set by show and cleared at the start of hide, so calling hide twice animates only once.
     */
    private boolean showing;
    /** The sort last chosen, checked when the choices show again; -1 for none. */
    private int sortChoice = -1;

    public AllAppBottomMenu(AppsCustomizeHost host) {
        this.host = host;
        panel = new LinearLayout(host.getContext());
        // Mostly opaque black behind the buttons.
        panel.setBackgroundColor(0xcc000000);
        panel.setVisibility(View.GONE);
        sortButton = addButton(R.string.all_app_menu_sort);
        hideButton = addButton(R.string.all_app_menu_hide);
        host.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView addButton(int textId) {
        TextView button = new TextView(host.getContext());
        button.setText(textId);
        button.setTextColor(0xffffffff);
        button.setGravity(Gravity.CENTER);
        // A third of the app icon size, e.g. 48 px gives 16 px on every side.
        int padding = host.getResources().getDimensionPixelSize(R.dimen.app_icon_size) / 3;
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        // Width 0 with weight 1 splits the bar equally between the buttons.
        panel.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public final void show() {
        showing = true;
        // Cancelling a hide in progress also drops its end action, so the pending dismiss never
        // runs.
        panel.animate().cancel();
        panel.setTranslationY(0f);
        panel.setVisibility(View.VISIBLE);
    }

    /** Slides the menu away. */
    public final void hide() {
        if (showing) {
            showing = false;
            // Slides down by the panel's own height, off the bottom edge, over 200 ms; dismiss
            // then restores the translation for the next show.
            panel.animate().translationY(panel.getHeight()).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    /** Closes the menu at once. */
    public final void dismiss() {
        showing = false;
        panel.animate().cancel();
        panel.setTranslationY(0f);
        panel.setVisibility(View.GONE);
    }

    public final boolean isShowing() {
        return showing;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        Context context = host.getContext();
        // The host's context must be the Launcher activity for the cast in the hide branch.
        if (v == sortButton) {
            new DialogBuilder(context).setTitle(R.string.all_app_menu_sort).setSingleChoiceItems(sortChoice, this)
                    .show();
        } else if (v == hideButton) {
            ((Launcher) context).showPrivacyView(true);
        }
    }

    /** A sort was chosen. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Remembered so the dialog checks this choice next time; which also indexes all_app_sort,
        // and that label picks the sort.
        sortChoice = which;
        dialog.dismiss();
        CharSequence[] labels = host.getResources().getTextArray(R.array.all_app_sort);
        host.getContent().sortAppsByLabel(labels[which].toString());
    }
}
