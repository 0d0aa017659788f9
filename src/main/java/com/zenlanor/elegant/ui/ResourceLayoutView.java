/*
 * Inflates the layout resource given to the constructor straight into this RelativeLayout, as its
 * children.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class ResourceLayoutView extends RelativeLayout {
	private Context context;
	private int layoutId;

	public ResourceLayoutView(Context context, int layoutId) {
		super(context);
		this.context = context;
		this.layoutId = layoutId;
		View.inflate(this.context, this.layoutId,
				this);
	}
}
