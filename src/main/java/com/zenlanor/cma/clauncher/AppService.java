/*
 * A started service that holds no state and does nothing on its own. Its only effect is that it is
 * running.
 */
package com.zenlanor.cma.clauncher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the launcher on releases before 4.3 (API 18) and kept running, so that the system
 * keeps the launcher's process, with its model and icon cache, alive.
 */
public class AppService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered.
        return null;
    }
}
