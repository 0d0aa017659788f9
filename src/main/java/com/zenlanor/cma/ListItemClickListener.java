/*
 * Handles a tap in a plain or single-choice list: the builder's listener gets the tapped position,
 * and then a plain list closes.
 */
package com.zenlanor.cma;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a list item goes to the builder's listener; a plain list then closes the dialog, a
 * single-choice list stays open.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final AlertParams params;
    private final AlertController controller;

    ListItemClickListener(final AlertParams params, final AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // onClickListener is called without a null check, so it must be set whenever this listener
        // is used.
        params.onClickListener.onClick(controller.dialogInterface, position);
        // A single-choice list stays open so the choice can change; its listener can dismiss the
        // dialog itself, as AllAppBottomMenu does.
        if (!params.isSingleChoice) {
            controller.dialogInterface.dismiss();
        }
    }
}
