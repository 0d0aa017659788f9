/*
 * Builds its whole layout in code in onFinishInflate: a title, a select-all button, a ListView
 * backed by SelectAppAdapter, and a row with Cancel and OK. Row taps flip an entry's checked flag
 * and keep checkedCount in step, and OK hands adapter.getCheckedApps to the listener. The views
 * exist only after inflation finishes, so no setter works before that.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of apps to check, checked ones first, under a title, with "select all", OK and Cancel.
 * The listener hears of each change of the count (onCountChanged(checked, total)), of OK with the
 * checked apps (onConfirm) and of Cancel (onCancel).
 */
public class SelectAppList extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The number of checked entries, kept in step by onItemClick and by the select-all button.
     */
    int checkedCount;
    int totalCount;
    /**
     * Created in onFinishInflate and added with a weight so it takes the room left over.
     */
    ListView listView;
    /** Rows of checked apps show the check mark. */
    boolean showCheckMarks = true;
    private TextView titleView;
    private TextView selectAllView;
    private TextView okView;
    private SelectAppAdapter adapter;
    /**
     * Null until setOnConfirmListener is called, and null again after destroy; onClick and
     * updateCount check it.
     */
    private AppSelectionListener listener;

    public SelectAppList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        setOrientation(VERTICAL);
        // Near-opaque black; PrivacyView sets a different background after each setMode.
        setBackgroundColor(0xee000000);
        titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        addView(titleView);
        // The select-all button goes straight into this vertical layout, between the title and the
        // list.
        selectAllView = addButton(this, android.R.string.selectAll);
        listView = new ListView(context);
        adapter = new SelectAppAdapter(this, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A height of 0 with weight 1 lets the list take all the height left after the title, the
        // select-all button and the button row.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // The button row is a horizontal LinearLayout, which is the default orientation.
        LinearLayout buttons = new LinearLayout(context);
        addView(buttons);
        addButton(buttons, android.R.string.cancel);
        // Cancel is not kept in a field; onClick treats any click that is neither select-all nor
        // OK as Cancel.
        okView = addButton(buttons, android.R.string.ok);
    }

    private TextView addButton(LinearLayout parent, int textId) {
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setTextColor(0xffffffff);
        // 12 dp of padding on each side, converted to pixels; at density 2.0 that is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        // A width of 0 with weight 1 gives each button in the row an equal share of the width.
        parent.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setCountText(String text) {
        titleView.setText(text);
    }

    public final void setSelectAllVisible(boolean visible) {
        selectAllView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Lists the apps of checked, checked, then the other apps of all. */
    public final void setApps(ArrayList<AppInfo> checked, ArrayList all) {
        // Builds the unchecked part: every app of all that contains does not find in checked, kept
        // in all's order.
        ArrayList<AppInfo> unchecked = new ArrayList<AppInfo>();
        for (Object app : all) {
            // A null checked list puts every app into the unchecked part.
            if (checked == null || !checked.contains(app)) {
                // all is a raw list, so each element is cast; an element that is not an AppInfo
                // throws ClassCastException.
                unchecked.add((AppInfo) app);
            }
        }
        adapter.setData(checked, unchecked);
    }

    public final void setOnConfirmListener(AppSelectionListener listener) {
        this.listener = listener;
    }

    /** The list now holds count apps. */
    final void updateCount(int count) {
        if (listener != null) {
            listener.onCountChanged(checkedCount, totalCount);
        }
    }

    /**
     * The listener is dropped first, so later OK or Cancel clicks reach nobody; then the adapter
     * is emptied and the list redrawn.
     */
    public final void destroy() {
        listener = null;
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectAppEntry entry = adapter.getEntry(position);
        // Toggles the entry and moves checkedCount one step the same way; with 3 checked, tapping
        // a checked row leaves 2.
        entry.checked = !entry.checked;
        checkedCount += entry.checked ? 1 : -1;
        // notifyDataSetChanged redraws the rows so that the check marks follow the flags.
        adapter.notifyDataSetChanged();
        updateCount(adapter.getCount());
    }

    @Override
    public void onClick(View v) {
        if (v == selectAllView) {
            // Select-all only sets flags and never clears one; checkedCount becomes the full entry
            // count.
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getEntry(i).checked = true;
            }
            checkedCount = adapter.getCount();
            adapter.notifyDataSetChanged();
            updateCount(adapter.getCount());
        } else if (listener != null) {
            // Without a listener, OK and Cancel do nothing, as after destroy.
            if (v == okView) {
                listener.onConfirm(adapter.getCheckedApps());
            } else {
                listener.onCancel();
            }
        }
    }
}
