package com.beldetia.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core3.AppManager;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/** Network state of the device, read from ConnectivityManager. */
public class NetworkUtil {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;

    public static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(AppManager.getAppContext());
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean c() {
        return isConnected();
    }

    /** TYPE_WIFI on wifi or ethernet, TYPE_MOBILE on any other connection, else TYPE_NONE. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_WIFI;
        }
        return TYPE_MOBILE;
    }

    public static int getNetworkStatus(Context context) {
        return getNetworkType(context);
    }

    /** The connection's type name for reports: "wifi", "mobile" or "none". */
    public static String getNetworkType() {
        switch (getNetworkType(AppManager.getAppContext())) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /** The type and subtype names of the active connection, or "none". */
    public static String getNetworkInfo() {
        NetworkInfo info = activeNetwork(AppManager.getAppContext());
        if (info == null) {
            return "none";
        }
        return info.getTypeName() + "/" + info.getSubtypeName() + "/" + (info.isConnected() ? "connected" : "disconnected");
    }

    /** The keys in ascending order, as request signing needs them. */
    public static Set<String> sortKeys(Collection<String> keys) {
        return keys == null ? new TreeSet<String>() : new TreeSet<>(keys);
    }
}
