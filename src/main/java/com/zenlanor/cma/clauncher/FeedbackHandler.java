/*
 * Turns message codes into actions on the UserFeedBack screen: 1, 3 and 5 show messages, 4 opens
 * dialog 1001, and 2 closes that dialog and the screen on success.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.Message;

import com.tuyi.tubur.R;

final class FeedbackHandler extends Handler {

	final UserFeedBack feedback;

	FeedbackHandler(UserFeedBack feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			feedback.showMessage(R.string.connected_net);
			break;
		case 2:
			// Drops pending duplicates of code 2 so success is handled only once.
			removeMessages(2);
			if (!feedback.isFinishing()) {
				feedback.removeDialog(1001);
				feedback.finish();
			}
			feedback.showMessage(R.string.userfeedback_success);
			break;
		case 3:
			feedback.showMessage(R.string.userfeedback_failed);
			break;
		case 4:
			if (!feedback.isFinishing()) {
				feedback.showDialog(1001);
			}
			break;
		case 5:
			feedback.showMessage(R.string.userfeedback_no_text);
			break;
		}
	}
}
