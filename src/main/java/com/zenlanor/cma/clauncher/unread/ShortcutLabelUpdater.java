package com.zenlanor.cma.clauncher.unread;

import android.view.View;

import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.BaseItemInfo;

/**
 * Gives a newly made shortcut icon the unread count its code has now.
 */
public final class ShortcutLabelUpdater {

	private ShortcutLabelUpdater() {
	}

	public static void applyShortcutLabel(View view, BaseItemInfo info) {
		if (view instanceof BubbleTextView && info.code != null) {
			((BubbleTextView) view).setMessageCount(UnreadCountCache.getInstance().get(info.code));
		}
	}
}
