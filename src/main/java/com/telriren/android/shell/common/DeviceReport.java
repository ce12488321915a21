package com.telriren.android.shell.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads what the device report falls back on when the options leave it out: the channel id from
 * the app's manifest meta-data and the app's name.
 */
public class DeviceReport {
    static final String META_CHANNEL = "channel";

    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(META_CHANNEL);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String readAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? null : label.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
