/*
 * Does the same for the feedback content field: its clear button and counter stay hidden while the
 * trimmed text is empty, and both are shown otherwise.
 */
package com.zenlanor.cma.clauncher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ContentTextWatcher implements TextWatcher {

	final UserFeedBack feedback;

	ContentTextWatcher(UserFeedBack feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The counter shows the raw length, spaces included, over a fixed 300, so 12 characters
		// give 12/300; nothing here limits the input.
		if (feedback.contentEdit.getText() == null
				|| feedback.contentEdit.getText().toString().trim().equals("")) {
			feedback.contentClearButton.setVisibility(View.GONE);
			feedback.contentCountText.setVisibility(View.GONE);
		} else {
			feedback.contentClearButton.setVisibility(View.VISIBLE);
			feedback.contentCountText.setVisibility(View.VISIBLE);

			feedback.contentCountText.setText(String.valueOf(feedback.contentEdit.getText()
					.length()) + "/300");
		}
	}
}
