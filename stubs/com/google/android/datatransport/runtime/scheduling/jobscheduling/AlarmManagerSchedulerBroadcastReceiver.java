/*
 * Stand-in for the data transport runtime's alarm receiver. No backend is reached; a() is the end
 * of an upload that it started (named so by R8 in the calling code), which leaves nothing to do.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static void a() {
    }
}
