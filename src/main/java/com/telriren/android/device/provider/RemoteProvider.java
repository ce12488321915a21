package com.telriren.android.device.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * A provider that the device checks ask for package, serial, context and service details.
 */
public interface RemoteProvider {
    PackageInfo getPackageInfo(PackageManager pm, String packageName);

    String getSerial();

    String getContextInfo(Context context);

    String getServiceInfo(Context context, ActivityManager am);
}
