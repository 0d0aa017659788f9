/*
 * Toggles the tapped app in the selection dialog, updating both the per-position flag and the
 * class-name list. It then decides whether OK may be pressed, refreshes the count text and redraws
 * the grid.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.AdapterView;

final class AppSelectItemClickListener implements AdapterView.OnItemClickListener {
	final AppSelectDialog dialog;

	AppSelectItemClickListener(AppSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps beyond the state array are ignored.
		if (dialog.checkedStates != null && dialog.checkedStates.length > position) {
			final boolean checkedState;
			if (dialog.checkedStates[position]) {
				checkedState = false;
			} else {
				checkedState = true;
			}
			dialog.checkedStates[position] = checkedState;
			final String className = dialog.items.get(position).intent
					.getComponent().getClassName();
			// A name is added only when absent and removed only when present, so taps never leave
			// the same name in the list twice.
			if (checkedState) {
				if (!dialog.selectedClassNames.contains(className)) {
					dialog.selectedClassNames.add(className);
				}
			} else {
				if (dialog.selectedClassNames.contains(className)) {
					dialog.selectedClassNames.remove(className);
				}
			}
			// OK follows minSelection after every tap. With the default of 1, unticking the last
			// app disables OK.
			if (dialog.selectedClassNames.size() >= dialog.minSelection) {
				dialog.okButton.setEnabled(true);
			} else {
				dialog.okButton.setEnabled(false);
			}
			dialog.updateCountText();
			if (dialog.adapter != null) {
				dialog.adapter.notifyDataSetChanged();
			}
		}
	}
}
