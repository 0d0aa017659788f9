package com.zenlanor.cma.download.core;

/**
 * What a download reports, each call keyed by the hash of its URL. The methods do nothing here;
 * listeners override the ones they need.
 */
public class DownloadCallback<T> {

	public void onError(int errorCode, String key) {
	}

	public void onProgress(long total, long downloaded, String key) {
	}

	public void onSuccess(T result, String key) {
	}
}
