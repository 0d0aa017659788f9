/*
 * Two wrappers that build and show a Toast at once, one from a string resource and one from text.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user, from a string resource or from text.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * duration is Toast.LENGTH_SHORT or LENGTH_LONG; the call needs a thread with a Looper, such
     * as the main thread.
     */
    public static void show(final Context context, final int resId, final int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showText(final Context context, final CharSequence text, final int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
