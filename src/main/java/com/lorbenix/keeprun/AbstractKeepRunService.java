package com.lorbenix.keeprun;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that asks to be restarted after the system stops it. Subclasses are told of its
 * creation and of each start command, and may take a start command over themselves.
 */
public abstract class AbstractKeepRunService extends Service {

    public abstract void onServiceCreate(Intent intent);

    /** True when the subclass has handled the start command itself. */
    public abstract Boolean interceptStartCommand(Intent intent, int flags, int startId);

    public abstract void beforeStartCommand(Intent intent, int flags, int startId);

    public abstract void afterStartCommand(Intent intent, int flags, int startId);

    public abstract IBinder onServiceBind(Intent intent, Void unused);

    @Override
    public void onCreate() {
        super.onCreate();
        onServiceCreate(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Boolean intercepted = interceptStartCommand(intent, flags, startId);
        if (intercepted != null && intercepted) {
            return START_STICKY;
        }
        beforeStartCommand(intent, flags, startId);
        afterStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onServiceBind(intent, null);
    }
}
