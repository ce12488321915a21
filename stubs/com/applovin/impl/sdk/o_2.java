/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** What the SDK reads of the device and the app for its requests. */
public class o_2 {

    /** The advertising info: whether ad tracking is limited, the id and the tracking state. */
    public static class a_2 {
        public boolean a;
        public String b = "";
        public d_2 c = d_2.a;
    }

    /** The ad tracking state: unknown, limited, or not limited. */
    public enum d_2 { a, b, c }

    private final Context context;
    private volatile a_2 adInfo;

    public o_2(Context context) {
        this.context = context;
    }

    /** Reads the advertising info ahead of the first request. */
    public void e() {
        k();
    }

    /** The advertising info, read once. */
    public a_2 k() {
        if (adInfo == null) {
            a_2 info = com.applovin.impl.sdk.utils.d_2.a(context);
            adInfo = info != null ? info : new a_2();
        }
        return adInfo;
    }

    /** The device's values. */
    public Map<String, Object> d() {
        Map<String, Object> map = new HashMap<>();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("os", Build.VERSION.RELEASE);
        map.put("api_level", Build.VERSION.SDK_INT);
        map.put("locale", Locale.getDefault().toString());
        return map;
    }

    /** The app's values. */
    public Map<String, Object> c() {
        Map<String, Object> map = new HashMap<>();
        map.put("package_name", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("app_version", info.versionName);
        } catch (Exception ignored) {
        }
        map.put("installer_name", f());
        return map;
    }

    /** The advertising values. */
    public Map<String, Object> h() {
        a_2 info = k();
        Map<String, Object> map = new HashMap<>();
        map.put("idfa", info.b);
        map.put("dnt", info.a);
        return map;
    }

    /** The values that each request's query carries. */
    public Map<String, Object> i() {
        Map<String, Object> map = new HashMap<>();
        map.put("package_name", context.getPackageName());
        map.put("platform", "android");
        return map;
    }

    /** The app's installer package, or null. */
    public String f() {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    /** All of a request's values, with the given ones over them. */
    public Map<String, Object> a(Map<String, String> extra, boolean includeAdInfo, boolean includeApp) {
        Map<String, Object> map = d();
        if (includeApp) map.putAll(c());
        if (includeAdInfo) map.putAll(h());
        if (extra != null) map.putAll(extra);
        return map;
    }
}
