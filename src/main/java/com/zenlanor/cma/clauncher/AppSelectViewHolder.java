/*
 * Caches one grid cell's icon, name and check-mark views for reuse.
 */
package com.zenlanor.cma.clauncher;

import android.widget.ImageView;
import android.widget.TextView;

final class AppSelectViewHolder {
	final AppSelectDialog dialog;
	ImageView icon;// 图标
	TextView nameText;// 名称
	ImageView checkBox;// 选择

	AppSelectViewHolder(AppSelectDialog dialog) {
		this.dialog = dialog;
	}
}
