/*
 * Click handler that logs the subject "more" analytics event through MobclickAgent and then calls
 * openSubjectList on the owning activity.
 */
package com.zenlanor.elegant;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ThemeSubjectMoreClickListener implements android.view.View.OnClickListener {
	final ThemeSubjectDtailActivity owner;

	ThemeSubjectMoreClickListener(ThemeSubjectDtailActivity themesubjectdtailactivity) {
		owner = themesubjectdtailactivity;
	}

	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(owner.getApplicationContext(), "elegant_click_theme_subject_more_topright");
		owner.openSubjectList();
	}
}
