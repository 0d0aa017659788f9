/*
 * Array adapter for multi-choice items; each row shows its item in the text1 view of the given
 * layout.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuyi.tubur.R;

/**
 * The items of a multi-choice list; the list view keeps which are checked.
 */
final class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {

    MultiChoiceAdapter(final AlertParams params, final Context context, final int layout,
            final CharSequence[] items, final ListView listView) {
        super(context, layout, R.id.text1, items);
    }
}
