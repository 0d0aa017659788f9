/*
 * Callback base with empty bodies, so subclasses override only the events they need.
 */
package com.zenlanor.elegant.download;

public class DownloadListener<T> {
    public void onProgress(long bytesReceived, long bytesTotal, String url) {
    }

    public void onSuccess(String url) {
    }

    public void onFailure(int statusCode, String url) {
    }
}
