package com.zenlanor.elegant;

import android.os.Handler;
import android.os.Message;

import com.zenlanor.elegant.storage.StoragePaths;

import java.io.File;
import java.io.IOException;

final class AmrPlayerHandler extends Handler {
	final ThemeDetailsBaseActivity owner;

	AmrPlayerHandler(ThemeDetailsBaseActivity detailsbaseactivity) {
		super();
		owner = detailsbaseactivity;
	}

	// Updates the details bar and the stored download state for each download event.
	@Override
	public final void handleMessage(Message message) {
		// The state strings written here ("PAUSE", "RUNNING", "AMR") are what AmrStateChecker
		// reads to choose messages 5, 6 or 7.
		switch (message.what) {
		default:
			break;
		case 1:
			owner.detailsBar.showPaused(owner.downloadedSize, owner.totalSize);
			owner.downloadStarted = false;
			owner.downloadCompleted = false;
			owner.downloadRecord.state = "PAUSE";
			owner.downloadStore.update(owner.downloadRecord);
			break;

		case 2:
			owner.detailsBar.showRunning();
			owner.downloadStarted = true;
			owner.downloadCompleted = false;
			owner.downloadRecord.state = "RUNNING";
			owner.downloadStore.update(owner.downloadRecord);
			break;

		case 3:
			owner.detailsBar.showCompleted();
			owner.downloadStarted = false;
			owner.downloadCompleted = true;
			owner.downloadRecord.state = "AMR";
			owner.downloadStore.update(owner.downloadRecord);
			break;

		case 4:
			// Skipped unless there is a theme id and non-zero downloaded and total sizes. Otherwise
			// neither the bar nor the record changes.
			if (owner.themeId == null || owner.downloadedSize == 0L
					|| owner.totalSize == 0L)
				break;
			owner.detailsBar.getProgressView().setVisibility(0);
			owner.detailsBar.getControlView().setVisibility(0);
			owner.downloadStarted = false;
			owner.downloadCompleted = false;
			owner.downloadRecord.state = "PAUSE";
			owner.downloadStore.update(owner.downloadRecord);
			ThemeDetailsBaseActivity.resumeDownload(owner);
			break;

		case 5:
			ThemeDetailsBaseActivity.resumeDownload(owner);
			break;

		case 6:
			// Restore the progress saved in the theme's temp file.
			java.io.File file = new File((new StringBuilder(String
					.valueOf(StoragePaths.getThemeResourcesDir()))).append(
					java.io.File.separator).append(owner.themeInfo.databaseId)
					.append(File.separator).append("temp").toString());
			if (file.exists())
				try {
					// Read in reverse: index 1 becomes downloadedSize and index 0 becomes totalSize.
					long al[] = owner.downloadStore.readFileInfo(file);
					owner.downloadedSize = al[1];
					owner.totalSize = al[0];
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			// Runs even when the temp file is missing or unreadable, showing the progress values
			// already held.
			owner.detailsBar.showPaused(owner.downloadedSize, owner.totalSize);
			owner.downloadStarted = false;
			owner.downloadCompleted = false;
			break;

		// Same flags as case 3 but no database write. AmrStateChecker sends this for a package on
		// disk, writing "AMR" to a stored record itself, or for a state that is neither running
		// nor paused.
		case 7:
			owner.detailsBar.showCompleted();
			owner.downloadStarted = false;
			owner.downloadCompleted = true;
			break;

		case 8:
			owner.detailsBar.showInstalled();
			owner.downloadStarted = false;
			owner.downloadCompleted = true;
			// hasLocalCopy makes the download button show a toast instead of downloading.
			owner.hasLocalCopy = true;
			break;
		}
	}
}
