package com.component.screenrecord;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection to the screen record service: it keeps the service's binder while bound and tells its
 * listener when the service connects or disconnects.
 */
public class LMScreenRecordConnection implements ServiceConnection {

    public enum STATE {
        CONNECTED(1),
        DISCONNECTED(2);

        private final int type;

        STATE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public interface ServiceConnectionListener {
        void onServiceConnected(LMScreenRecordConnection connection, int state, ComponentName name);
    }

    public ServiceConnectionListener listener;
    private volatile ScreenRecordBinder binder;

    public ScreenRecordBinder getBinder() {
        return binder;
    }

    public LMScreenRecordService getService() {
        ScreenRecordBinder current = binder;
        return current == null ? null : current.getService();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service instanceof ScreenRecordBinder ? (ScreenRecordBinder) service : null;
        ServiceConnectionListener l = listener;
        if (l != null) {
            l.onServiceConnected(this, binder != null ? STATE.CONNECTED.getType() : STATE.DISCONNECTED.getType(), name);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
        ServiceConnectionListener l = listener;
        if (l != null) {
            l.onServiceConnected(this, STATE.DISCONNECTED.getType(), name);
        }
    }
}
