/*
 * Calls submitFeedback on its UserFeedBack and prints the stack trace of any exception instead of
 * letting it leave run.
 */
package com.zenlanor.cma.clauncher;

final class FeedbackSubmitRunnable implements Runnable {

	final UserFeedBack feedback;

	FeedbackSubmitRunnable(UserFeedBack feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void run() {
		try {
			feedback.submitFeedback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
