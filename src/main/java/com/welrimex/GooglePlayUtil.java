package com.welrimex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayUtil {
	/**
	 * google play
	 */
	public static final String GOOGLEPLAYAPP = "com.android.vending";

	/**
	 * 
	 * GooglePlay应用是否已安装
	 * 
	 * @return true 已安装 false 未安装
	 * 
	 */
	public static boolean googlePlayIsInstalled(Context context) {
		// The store counts as installed when getPackageInfo returns without throwing
		// NameNotFoundException.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(GOOGLEPLAYAPP, 0);

		} catch (PackageManager.NameNotFoundException e) {

		}

		if (packageInfo == null) {
			return false;

		} else {
			return true;

		}
	}

	/**
	 * 
	 * 打开指定链接
	 * 
	 * @param url
	 *            链接
	 * 
	 */
	public static void startDetailAppToMarketsByBrowse(Context mContext,
			String url) {
		// There is no try/catch here, so a url that no app can open makes startActivity throw
		// ActivityNotFoundException to the caller.
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse(url));
		mContext.startActivity(it);
	}

	public static void startGoogleByUrl(Context context, String url) {
		startGooglePlay(context, url, null);
	}

	public static void startGooglePlay(Context context, String packageName) {
		String marketUrl = "market://details?id=" + packageName;
		startGooglePlay(context, marketUrl, null);
	}

	public static interface GooglePlayRedirectCallback {
		void onRedirectStatus(int status);
	}

	public static void startGooglePlay(Context context, String marketUrl,
			GooglePlayRedirectCallback callback) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			Uri uri = Uri.parse(marketUrl);

			intent.setData(uri);

			// Pinning the store's activity by class name makes the start throw if the store or
			// that activity is absent, which sends control to the fallback branch.
			intent.setClassName(GOOGLEPLAYAPP,
					"com.android.vending.AssetBrowserActivity");

			// NEW_TASK lets a non-Activity context, such as a service or application context,
			// start the activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			if (callback != null) {
				// 0: 已跳转到GooglePlay
				callback.onRedirectStatus(0);
			}
		} catch (Exception e) {
			// Status 2 is sent before the fallback start. Without any app that opens the url, the
			// fallback start fails and is swallowed.
			if (callback != null) {
				// 2: 改用其它应用打开
				callback.onRedirectStatus(2);
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(marketUrl));

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				context.startActivity(intent);
			} catch (Exception noHandler) {
			}
		}
	}

	/**
	 * 
	 * 跳转到其它应用市场应用
	 * 
	 * @param packageName
	 *            包名
	 */
	public static void startMarkets(Context mContext, String packageName) {
		// Any failure is swallowed, including having no app for market urls, so this call may do
		// nothing at all.
		try {
			String marketUrl = "market://details?id=" + packageName;
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse(marketUrl));
			mContext.startActivity(it);
		} catch (Exception e) {
		}
	}
}
