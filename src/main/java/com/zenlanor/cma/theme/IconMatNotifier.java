package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the sender of an icon mat whether it was applied.
 */
public final class IconMatNotifier {

	public static void sendResult(Context context, boolean success, String detail) {
		Intent intent = new Intent("com.zenlanor.clauncher.theme.applyiconmat.result");
		intent.putExtra("result", success);
		intent.putExtra("detail", detail);
		context.sendBroadcast(intent);
	}

}
