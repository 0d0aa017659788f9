/*
 * Shows the first column of each row of the builder's cursor as one text row, using the dialog's
 * list item layout.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.tuyi.tubur.R;

/**
 * List items read from the builder's cursor: each row shows its first column.
 */
final class CursorListAdapter extends ResourceCursorAdapter {

    CursorListAdapter(final AlertParams params, final AlertController controller) {
        // The false turns off auto-requery, so the cursor is not queried again when its content
        // changes.
        super(params.context, controller.listItemLayout, params.cursor, false);
    }

    /**
     * getString(0) needs a first column the cursor can give as text, and the row layout must
     * contain text1.
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        ((TextView) view.findViewById(R.id.text1)).setText(cursor.getString(0));
    }
}
