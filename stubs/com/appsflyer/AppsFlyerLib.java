// Stands in for the AppsFlyer attribution SDK (outside service, not rebuilt): nothing is tracked.
package com.appsflyer;

import android.app.Application;

public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Ignored here; the AppsFlyer SDK itself uses it to allow IMEI collection.
     */
    public void setCollectIMEI(boolean collect) {
    }

    public void setAndroidIdData(String androidId) {
    }

    public void startTracking(Application application, String devKey) {
    }
}
