/*
 * Tracks whether an output device is detected, in one static status shared by every caller.
 * startMonitoring registers a broadcast receiver whose handler maps an integer extra of matching
 * intents onto that status through setOutputDeviceStatus. getOutputDeviceStatus reports the status
 * only when DeviceCategoryDetector classes the device as CTV. Until a matching broadcast arrives,
 * the status stays UNKNOWN.
 */
package com.iab.omid.library.applovin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.iab.omid.library.applovin.adsession.DeviceCategory;
import com.iab.omid.library.applovin.adsession.OutputDeviceStatus;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;

public class OutputDeviceMonitor {
    /**
     * Written by the receiver and read by getOutputDeviceStatus; starts as UNKNOWN.
     */
    private static OutputDeviceStatus outputDeviceStatus = OutputDeviceStatus.UNKNOWN;

    public static void startMonitoring(@NonNull Context context) {
        byte[] protectedBytes1 = {77, -67, 72, -95, 67, -70, 72, -3, 65, -74, 72, -70, 77, -3, 77, -80, 88, -70, 67, -67, 2, -101, 104, -98, 101, -116, 109, -122, 104, -102, 99, -116, 124, -97, 121, -108},
                protectedKey = {44, -45};
        // Rebuilds the filter action in place by XOR-ing byte i with the key byte at index i
        // modulo the key length; the array is a fresh local literal, so each call decodes it
        // exactly once.
        for (int i = 0, j = 0; i < protectedBytes1.length; i++, j = (j + 1) % protectedKey.length) protectedBytes1[i] ^= protectedKey[j];
        String filterAction = new String(protectedBytes1, StandardCharsets.UTF_8);
        IntentFilter intentFilter = new IntentFilter(filterAction);

        // Each call registers a further receiver on the given context; extra receivers all write
        // the same status for the same broadcast, so duplicates add work but give the same result.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Hands the broadcast to PushAutoTrackHelper before any handling of its own.
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();

                byte[] protectedBytes2 = {-2, 16, -5, 12, -16, 23, -5, 80, -14, 27, -5, 23, -2, 80, -2, 29, -21, 23, -16, 16, -79, 54, -37, 51, -42, 33, -34, 43, -37, 55, -48, 33, -49, 50, -54, 57},
                        protectedKey = {-97, 126};
                for (int i = 0, j = 0; i < protectedBytes2.length; i++, j = (j + 1) % protectedKey.length) protectedBytes2[i] ^= protectedKey[j];
                // The action is matched against a separately rebuilt string; calling equals on
                // that string means a null action simply fails the test.
                if (new String(protectedBytes2, StandardCharsets.UTF_8).equals(action)) {
                    byte[] protectedBytes3 = {-78, 46, -73, 50, -68, 41, -73, 110, -66, 37, -73, 41, -78, 110, -74, 56, -89, 50, -78, 110, -110, 21, -105, 9, -100, 31, -125, 12, -122, 7, -116, 19, -121, 1, -121, 5},
                            protectedKey2 = {-45, 64};
                    for (int i = 0, j = 0; i < protectedBytes3.length; i++, j = (j + 1) % protectedKey2.length) protectedBytes3[i] ^= protectedKey2[j];
                    // A missing extra yields -1, which matches no case and leaves the status
                    // unchanged; only 0 and 1 change it, to NOT_DETECTED and UNKNOWN respectively.
                    int state = intent.getIntExtra(new String(protectedBytes3, StandardCharsets.UTF_8), -1);
                    switch (state) {
                        case 0:
                            setOutputDeviceStatus(OutputDeviceStatus.NOT_DETECTED);
                            break;
                        case 1:
                            setOutputDeviceStatus(OutputDeviceStatus.UNKNOWN);
                    }
                }
            }
        }, intentFilter);
    }

    public static OutputDeviceStatus getOutputDeviceStatus() {
        DeviceCategory deviceCategory = DeviceCategoryDetector.getDeviceCategory();
        // On any category other than CTV the stored status is ignored, e.g. a phone whose stored
        // status is NOT_DETECTED still reports UNKNOWN.
        if (deviceCategory != DeviceCategory.CTV) return OutputDeviceStatus.UNKNOWN;
        else return outputDeviceStatus;
    }

    public static OutputDeviceStatus setOutputDeviceStatus(OutputDeviceStatus outputDeviceStatus2) {
        // Returns the value just assigned.
        return outputDeviceStatus = outputDeviceStatus2;
    }
}
