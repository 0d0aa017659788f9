package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.Context;
import android.os.Bundle;

import com.zenlanor.cma.clauncher.ItemPickerDialog;
import com.tuyi.tubur.R;

/**
 * 添加快捷方式到文件夹
 */
public final class AddToFolderDialog extends ItemPickerDialog {

	private Context context;

	public AddToFolderDialog(Context context) {
		// The number passed to setMinSelection is kept as given; its meaning is not shown
		// here.
		super(context);
		this.context = context;
		setMinSelection(2);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// The count label is filled after super.onCreate, with 0 as the first format argument and
		// getMaxSelection() as the second.
		super.onCreate(savedInstanceState);
		getCountText().setText(
				String.format(context.getResources().getString(
						R.string.add_shortcut_to_folder), 0, getMaxSelection()));
	}
}
