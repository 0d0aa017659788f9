/*
 * A themed dialog that asks the user to rate the app. Builder inflates the layout and wires two
 * views: a close icon that dismisses the dialog, and a rate label that dismisses it and opens this
 * app's Play Store page through GooglePlayUtil. setButtonLayoutVisibility does something only
 * after a subclass has supplied a view through setButtonLayout.
 */
package com.welrimex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuyi.tubur.R;

public class RateDialog extends BaseDialog {
	private View mButtonLayout;

	public RateDialog(Context context) {
		super(context);
	}

	public RateDialog(Context context, int theme) {
		super(context, theme);
	}

	protected void setButtonLayout(View v) {
		mButtonLayout = v;
	}

	public void setButtonLayoutVisibility(int visibility) {
		if (mButtonLayout != null) {
			mButtonLayout.setVisibility(visibility);
		}
	}

	public static class Builder {
		/**
		 * This flag is read only in create(), so setCancelable must be called before create to
		 * take effect.
		 */
		private boolean isCancelable = true;
		Context context;
		RateDialog mDialog;
		View mainLayout;

		public Builder(Context context) {
			this.context = context;
		}

		public RateDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mDialog = new RateDialog(context, R.style.Dialog);
			mDialog.setCancelable(isCancelable);
			mainLayout = inflater.inflate(R.layout.blank_rate_dialog_layout, null);
			ImageView iv_close = (ImageView) mainLayout.findViewById(R.id.close_iv);
			TextView tv_rate = (TextView) mainLayout.findViewById(R.id.rate_tv);
			mDialog.setContentView(mainLayout);

			iv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The isShowing guard skips dismiss when the dialog is already hidden.
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			});

			tv_rate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// The package name comes from the context, so the page opened is this app's
					// own listing; the dialog is dismissed first.
					GooglePlayUtil.startGooglePlay(context, context.getPackageName());
				}
			});

			return mDialog;
		}

		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

	}

}
