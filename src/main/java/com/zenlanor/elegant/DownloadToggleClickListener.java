/*
 * One click handler for the download button whose action depends on the owner's flags, checked in
 * a fixed order. hasLocalCopy shows a toast, downloadCompleted calls onDownloadStarted, and
 * downloadStarted logs a pause event and calls checkLocalTheme.
 */
package com.zenlanor.elegant;

import android.view.View;
import android.widget.Toast;

import com.zenlanor.elegant.util.BitmapUtil;
import com.umeng.analytics.MobclickAgent;
import com.tuyi.tubur.R;

final class DownloadToggleClickListener implements View.OnClickListener {
	final ThemeDetailsBaseActivity owner;

	DownloadToggleClickListener(ThemeDetailsBaseActivity detailsbaseactivity) {
		owner = detailsbaseactivity;
	}

	@Override
	public final void onClick(View view) {
		if (owner.hasLocalCopy) {
			Toast.makeText(owner.getApplicationContext(), R.string.theme_already_downloaded, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (owner.downloadCompleted) {
			owner.onDownloadStarted();
			return;
		}
		if (owner.downloadStarted) {
			MobclickAgent.onEvent(owner.getApplicationContext(),
					"elegant_theme_download_pause");
			owner.checkLocalTheme();
			return;
		}
		// Reached only when downloadStarted is false. Offline shows a toast. Otherwise a new
		// download starts, unless downloading is already set, in which case checkDownloadStatus
		// runs.
		if (!owner.downloadStarted) {
			if (!BitmapUtil.isNetworkConnected(owner.getApplicationContext())) {
				Toast.makeText(owner.getApplicationContext(), R.string.download_no_network,
						Toast.LENGTH_SHORT).show();
			} else if (!owner.downloading) {
				MobclickAgent.onEvent(owner.getApplicationContext(),
						"elegant_theme_download_begin");
				owner.startDownload();
			} else {
				owner.checkDownloadStatus();
			}
		}
	}
}
