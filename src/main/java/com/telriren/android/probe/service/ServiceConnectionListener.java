/*
 * ServiceConnection tied to one provider. It wraps each connection in a ConnectionTask and hands
 * it to AbstractIdProvider.postTask, so no work runs inside the callback itself.
 */
package com.telriren.android.probe.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionListener implements ServiceConnection {
    public final AbstractIdProvider probe;

    public ServiceConnectionListener(AbstractIdProvider provider) {
        this.probe = provider;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        AbstractIdProvider.postTask(probe, new ConnectionTask(this, name, binder));
    }

    /**
     * Disconnection is ignored, and the provider keeps whatever service it last stored.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
