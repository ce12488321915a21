package com.beldetia.sdk.loginsdkjar;

import android.content.Context;

/**
 * Stand-in for the login SDK's settings: the sign-in service that hands out the session ids is not
 * rebuilt, so sdkInitialize only keeps the context and the ids stay unset until that service
 * answers; the SDK reaches its server through the domain host.
 */
public class Settings {
    public static final int ACCESS_DOMAIN_HOST_STEP = 0;

    public static Context applicationContext;
    public static boolean outside;
    public static int ipAccessable = ACCESS_DOMAIN_HOST_STEP;

    public static String registSid;
    public static String registSidSig;
    public static String thirdSid;
    public static String thirdSidSig;
    public static String loginSid;
    public static String loginSidSig;

    public static synchronized void sdkInitialize(Context context, boolean out) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        outside = out;
    }

    public static int getIpAccessable() {
        return ipAccessable;
    }

    public static String getRegistSid() {
        return registSid;
    }

    public static String getRegistSidSig() {
        return registSidSig;
    }

    public static String getThirdSid() {
        return thirdSid;
    }

    public static String getThirdSidSig() {
        return thirdSidSig;
    }

    public static String getLoginSid() {
        return loginSid;
    }

    public static String getLoginSidSig() {
        return loginSidSig;
    }
}
