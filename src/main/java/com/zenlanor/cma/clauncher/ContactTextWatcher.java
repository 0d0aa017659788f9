/*
 * Keeps the contact field's clear button and counter in step with its text, using the views of the
 * UserFeedBack it was given; only onTextChanged does any work.
 */
package com.zenlanor.cma.clauncher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ContactTextWatcher implements TextWatcher {

	final UserFeedBack feedback;

	ContactTextWatcher(UserFeedBack feedback) {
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
		// Whitespace-only text counts as empty, but the counter uses the untrimmed length, so " ab
		// " shows 4/300.
		if (feedback.contactEdit.getText() == null
				|| feedback.contactEdit.getText().toString().trim()
				.equals("")) {
			feedback.contactClearButton.setVisibility(View.GONE);
			feedback.contactCountText.setVisibility(View.GONE);
		} else {
			feedback.contactClearButton.setVisibility(View.VISIBLE);
			feedback.contactCountText.setVisibility(View.VISIBLE);

			feedback.contactCountText.setText(String.valueOf(feedback.contactEdit
					.getText().length())
					+ "/300");
		}
	}
}
