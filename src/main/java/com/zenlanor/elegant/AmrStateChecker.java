/*
 * Runs as a thread that picks the download state message for the theme's handler. It loads the
 * first stored record for themeInfo.databaseId into owner.downloadRecord. A record whose localFlag
 * is "1" sends 8. Otherwise a .amr file named by the hash of the theme URL sends 7. Without that
 * file, the record's state picks 5 for RUNNING, 6 for PAUSE and 7 for anything else.
 */
package com.zenlanor.elegant;

import android.os.Message;

import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

final class AmrStateChecker extends Thread {
	final ThemeDetailsBaseActivity owner;

	AmrStateChecker(ThemeDetailsBaseActivity detailsbaseactivity) {
		super();
		owner = detailsbaseactivity;
	}

	// Reads the stored download state of the theme and posts it to the handler.
	@Override
	public final void run() {
		Object obj = new ArrayList();
		// The empty list is replaced at once by the query result. An empty result leaves
		// downloadRecord unchanged.
		obj = owner.downloadStore
				.queryThemes(owner.themeInfo.databaseId);
		if (((ArrayList) (obj)).size() > 0)
			owner.downloadRecord = (ThemeRecord) ((ArrayList) (obj))
					.get(0);
		if (owner.downloadRecord == null
				|| !"1".equals(owner.downloadRecord.localFlag)) {
			obj = new File((new StringBuilder(String.valueOf(StoragePaths
					.getThemeResourcesDir()))).append(File.separator)
					.append(owner.themeInfo.databaseId).append(File.separator)
					.append(com.download.engine.util.HashUtil.hash(owner.themeInfo.url)).append(".amr")
					.toString());
			// An existing .amr file wins over the stored state. A stored record is rewritten to
			// "AMR" before message 7.
			if (((File) (obj)).exists()) {
				if (owner.downloadRecord != null) {
					owner.downloadRecord.state = "AMR";
					owner.downloadStore.update(owner.downloadRecord);
				}
				obj = Message.obtain();
				((Message) (obj)).what = 7;
				owner.handler.sendMessage(((Message) (obj)));
			} else {
				// With neither a record nor the file, no message is sent at all.
				if (owner.downloadRecord != null)
					if ("RUNNING".equals(owner.downloadRecord.state)) {
						obj = Message.obtain();
						((Message) (obj)).what = 5;
						owner.handler.sendMessage(((Message) (obj)));
					} else if ("PAUSE".equals(owner.downloadRecord.state)) {
						obj = Message.obtain();
						((Message) (obj)).what = 6;
						owner.handler.sendMessage(((Message) (obj)));
					} else {
						obj = Message.obtain();
						((Message) (obj)).what = 7;
						owner.handler.sendMessage(((Message) (obj)));
					}
				return;
			}
			return;
		} else {
			obj = Message.obtain();
			((Message) (obj)).what = 8;
			owner.handler.sendMessage(((Message) (obj)));
			return;
		}
	}
}
