// Stands in for the Umeng analytics SDK (outside service, not rebuilt): events are dropped.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Fetches no online parameters, unlike the Umeng SDK.
     */
    public static void updateOnlineConfig(Context context) {
    }
}
