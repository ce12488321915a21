package com.im.imlogic.utils;

import android.content.Context;
import android.provider.Settings;

/** Device details the IM login sends. */
public class SystemUtil {

    public static String getAndroidIDstring(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
