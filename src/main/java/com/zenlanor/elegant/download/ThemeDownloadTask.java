/*
 * Download task that also stores the DownloadIdGenerator number assigned in startDownload.
 */
package com.zenlanor.elegant.download;

public final class ThemeDownloadTask extends DownloadTask {
    private int sequenceNumber;

    public final void setSequenceNumber(int i) {
        this.sequenceNumber = i;
    }
}
