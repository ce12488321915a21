/*
 * Loads the PackageInfo for a cached package name, using flag 64, which is
 * PackageManager.GET_SIGNATURES. invoke exposes it through InvokeHandler. Any exception, such as
 * an unknown package, yields null.
 */
package com.telriren.android.deviceid.provider;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.telriren.android.shell.inter.InvokeHandler;

class PackageInfoInvoker implements InvokeHandler {
    public final Context context;

    public PackageInfoInvoker(Context appContext) {
        this.context = appContext;
    }

    public PackageInfo getPackageInfo() {
        try {
            return this.context.getPackageManager().getPackageInfo(SignatureDeviceIdProvider.getCachedPackageName(), 64);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object invoke() {
        return getPackageInfo();
    }
}
