package com.im.imlogic.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/** Hears the SIM card's state changes and tells the listener whether a usable SIM is in. */
public class SimStateReceiver extends BroadcastReceiver {

    public interface OnSimChangeListener {
        void simValid(boolean sim);
    }

    private OnSimChangeListener listener;

    public void setOnSimSwitchListener(OnSimChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean valid = manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
        if (listener != null) {
            listener.simValid(valid);
        }
    }
}
