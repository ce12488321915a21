/*
 * Stand-in for Firebase's common registrar; a() and b() are its version extractors (named so by
 * R8 in the calling code): the app's target and minimum SDK levels.
 */
package com.google.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class FirebaseCommonRegistrar {

    private FirebaseCommonRegistrar() {
    }

    public static String a(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info == null ? "" : String.valueOf(info.targetSdkVersion);
    }

    public static String b(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info == null ? "" : String.valueOf(info.minSdkVersion);
    }
}
