/*
 * Runnable that delivers a connected binder to its provider's onBinderConnected. If that throws,
 * it falls back to AbstractIdProvider.notifyCallback, so a failed connection still reaches the
 * callback.
 */
package com.telriren.android.probe.service;

import android.content.ComponentName;
import android.os.IBinder;

class ConnectionTask implements Runnable {
    public final ServiceConnectionListener listener;
    public final ComponentName componentName;
    public final IBinder binder;

    public ConnectionTask(ServiceConnectionListener owner, ComponentName name, IBinder binder) {
        this.listener = owner;
        this.componentName = name;
        this.binder = binder;
    }

    @Override
    public void run() {
        try {
            this.listener.probe.onBinderConnected(this.componentName, this.binder);
        } catch (Throwable throwable) {
            AbstractIdProvider provider = this.listener.probe;
            // The fallback is skipped when the provider has no callback.
            if (provider.callback != null) {
                AbstractIdProvider.notifyCallback(provider);
            }
        }
    }
}
