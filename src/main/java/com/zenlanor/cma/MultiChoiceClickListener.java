/*
 * Handles a tap in a multi-choice list by reporting the position and its check state to the
 * builder's checkbox listener; the dialog stays open.
 */
package com.zenlanor.cma;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Passes a tap on a multi-choice item to the builder's listener with the item's new state.
 */
final class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
    private final AlertParams params;
    private final ListView listView;
    private final AlertController controller;

    MultiChoiceClickListener(final AlertParams params, final ListView listView, final AlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The state comes from the list view, which updates it before calling this listener;
        // onCheckboxClickListener must be non-null.
        params.onCheckboxClickListener.onClick(controller.dialogInterface, position,
                listView.isItemChecked(position));
    }
}
