/*
 * Keeps a static registry, keyed by the hash of the URL, of each active download's URL, target
 * directory and callback, and starts the download on the shared Downloader. DownloadMessageHandler
 * reads and clears these maps as tasks finish.
 */
package com.zenlanor.cma.download.core;

import android.os.Handler;

import com.download.engine.core.Downloader;
import com.download.engine.util.HashUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DownloadTaskManager {

	static Map<String, String> urlsByKey = new HashMap<String, String>();
	static Map<String, String> dirsByKey = new HashMap<String, String>();
	static Map<String, DownloadCallback<File>> callbacksByKey = new HashMap<String, DownloadCallback<File>>();
	static final Downloader downloader = Downloader.getInstance();
	private static String currentKey;

	static Handler handler;

	/**
	 * 开始下载方法
	 * 
	 * @param url
	 *            apk文件地址
	 * @param dir 文件保存目录
	 * @param callBack 下载状态回调
	 */
	public static void startDownload(String url, String dir,
			DownloadCallback<File> callBack) {

		// The handler is created lazily. new Handler() binds to the calling thread's Looper, so
		// the first call, and the first after a release, must come from a thread that has one.
		if (handler == null) {
			DownloadMessageHandler messageHandler = new DownloadMessageHandler();
			handler = messageHandler;
			downloader.init();
			downloader.setHandler(messageHandler);
		}

		// Starting the same URL again produces the same key, so its directory and callback are
		// overwritten by the newer call.
		currentKey = HashUtil.hash(url);
		urlsByKey.put(currentKey, url);
		dirsByKey.put(currentKey, dir);
		callbacksByKey.put(currentKey, callBack);

		downloader.start(url, dir);
	}
	
	public static boolean isDownloading(String url) {
	    // True from startDownload until the handler removes the key on completion or error;
	    // pending retries keep it true.
	    return urlsByKey.get(HashUtil.hash(url)) != null;
	}
}
