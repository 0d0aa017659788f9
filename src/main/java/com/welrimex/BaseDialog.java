/*
 * A Dialog whose show and dismiss swallow any Throwable from the framework, so a failing show or
 * dismiss leaves the caller running.
 */
package com.welrimex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
	private Context mContext;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * Returns true unless the context is an Activity that is finishing; a null or non-Activity
	 * context counts as valid.
	 */
	private boolean isActivityValid() {
		if (mContext != null && (mContext instanceof Activity)) {
			return !((Activity) mContext).isFinishing();
		}
		return true;
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Throwable e) {
		}
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Throwable e) {
		}
	}

}
