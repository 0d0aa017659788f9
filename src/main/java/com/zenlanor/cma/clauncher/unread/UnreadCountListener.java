package com.zenlanor.cma.clauncher.unread;

/**
 * Told the number of unread messages and of missed calls whenever they may have changed.
 */
public interface UnreadCountListener {

	void onMmsCountChanged(int count);

	void onDialCountChanged(int count);
}
