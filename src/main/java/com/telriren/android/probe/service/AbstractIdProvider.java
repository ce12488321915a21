/*
 * submitTo stores the executor and tries to bind the service that buildIntent describes, with a
 * ServiceConnectionListener for this probe. When there is no intent, the bind fails or it throws,
 * the callback is told at once. postTask runs work on the stored executor, or inline on the
 * calling thread when none was set.
 */
package com.telriren.android.probe.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Probe that binds a vendor's id service and reads the ids once the binder is connected.
 */
public abstract class AbstractIdProvider extends AbstractProbe {

    private ThreadPoolExecutor executor;

    public AbstractIdProvider(Context context, ProbeCallback callback) {
        super(context, callback);
    }

    public abstract Intent buildIntent();

    public abstract void onBinderConnected(ComponentName componentName, IBinder binder);

    @Override
    public void submitTo(ThreadPoolExecutor executor) {
        this.executor = executor;
        boolean bound = false;
        try {
            Intent intent = buildIntent();
            bound = intent != null && context.bindService(intent, new ServiceConnectionListener(this), Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            addLog(e);
        }
        // A failed bind brings no connection callback, so the result is reported here instead.
        if (!bound && callback != null) {
            notifyCallback(this);
        }
    }

    static void notifyCallback(AbstractIdProvider provider) {
        provider.callback.onProbeResult(provider);
    }

    static void postTask(AbstractIdProvider provider, Runnable task) {
        if (provider.executor != null) {
            provider.executor.execute(task);
        } else {
            task.run();
        }
    }
}
