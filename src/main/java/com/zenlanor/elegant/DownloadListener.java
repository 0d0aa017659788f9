/*
 * Download callbacks for the theme details screen. Any event whose key differs from the activity's
 * themeId is ignored. Progress stores the byte counts on the activity and updates the bar, failure
 * calls notifyDownloadFailed, and success calls onDownloadEnd.
 */
package com.zenlanor.elegant;

import android.text.TextUtils;

import java.io.File;

final class DownloadListener extends com.zenlanor.elegant.download.DownloadListener<File> {
	final ThemeDetailsBaseActivity owner;

	DownloadListener(ThemeDetailsBaseActivity detailsbaseactivity) {
		owner = detailsbaseactivity;
	}

	@Override
	public final void onFailure(int statusCode, String key) {
		System.out.println((new StringBuilder("dev download fail errorNo=")).append(statusCode)
				.append("  key=").append(key).toString());
		if (TextUtils.equals(key, owner.themeId)) {
			owner.notifyDownloadFailed();
		}
	}

	@Override
	public final void onProgress(long bytesReceived, long bytesTotal, String key) {
		if (TextUtils.equals(key, owner.themeId)) {
			owner.downloadedSize = bytesReceived;
			owner.totalSize = bytesTotal;
			// updateProgress takes the total first and the received count second, the reverse of
			// this callback's parameter order.
			owner.detailsBar.updateProgress(bytesTotal, bytesReceived, false);
		}
	}

	@Override
	public final void onSuccess(String key) {
		System.out.println("dev download success");
		if (TextUtils.equals(key, owner.themeId))
			owner.onDownloadEnd(key);
	}
}
