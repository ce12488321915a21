/*
 * Gathers device, app and network facts for the RTC layer through static methods that read Build
 * fields, system services and text files; most of them dereference the Context stored by
 * setContext, so that call must come first. File paths, service names, markers and log texts are
 * kept as byte arrays and restored by xorDecode at each use. Total memory is cached in memoryKb
 * after a successful read. When isAppForeground sees another package on top, it registers a
 * lifecycle callback whose next onActivityResumed reports state 0 to LVJNIBridge and then
 * unregisters itself.
 */
package com.lanvitor.rtc.internal.entity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.src.Logging;

import app.audio2.StorageUtils;

import app.text.TextBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.crypto.XorCodec;

import app.util.CryptoTables;

public class LVAndroidDeviceInfo {
    /**
     * Must be set through setContext before any method that reads it; appVersion alone tests it
     * for null and falls back.
     */
    private static Context context;
    /** 日志 tag */
    private static final String TAG = xorDecode(new byte[] {}, new byte[] {107, -81});
    /** 获取内存总量的缓存 单位kb   默认为1   如果返回值是1 说明没有获取成功*/
    private static float memoryKb = 1;
    /**
     * Nothing in this class writes it beyond the initializer; it is public so outside code can
     * store a value that cpuUsage() then returns.
     */
    public static float cpuUsage = 0;
    /**
     * Read and written only under the class lock in register/unregister, so the callback is added
     * at most once until it is removed again.
     */
    private static boolean isLifecycleCallbackRegited = false;
    /**
     * Only onActivityResumed does anything; the other overrides are required by the interface and
     * stay empty.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            Logging.d(xorDecode(new byte[] {}, new byte[] {73, 44}), xorDecode(new byte[] {}, new byte[] {-31, 100}));
            // Reports state 0 and then unregisters, so each registration yields at most one
            // report.
            LVJNIBridge.appStateChanged(0);
            unregisterActivityLifecycleCallback();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /** 用密钥循环异或还原字符串 */
    private static String xorDecode(byte[] data, byte[] key) {
        // k walks the key cyclically: for a 3-byte data array and a 2-byte key the bytes are XORed
        // with key[0], key[1], key[0]. The array is changed in place, which is harmless because
        // every caller passes a fresh array literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void setContext(Context context) {
        LVAndroidDeviceInfo.context = context;
    }

    /**
     * android.os.Build.SUPPORTED_ABIS：获取当前手机支持的ABI列表
     * @return 以空格分隔，类似于 x86 armeabi-v7a armeabi
     */
    public static String abis() {
        // Joins Build.SUPPORTED_ABIS with single spaces, e.g. ["arm64-v8a","armeabi-v7a"] gives
        // "arm64-v8a armeabi-v7a"; returns null when the list is empty.
        ArrayList<String> abiList = new ArrayList<>();
        abiList.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        int abiCount = abiList.size();
        if (abiCount == 0) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < abiCount; i++) {
                sb.append(abiList.get(i));
                // The separator goes only between entries, so there is no trailing space.
                if (i != abiCount - 1) {
                    sb.append(" ");
                }
            }
            return sb.toString();
        }
    }

    public static String appPackageName() {
        return context.getPackageName();
    }

    public static String appVersion() {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
                // Reports versionCode as a decimal string; on any exception or a null context the
                // decoded fallback below is returned instead.
                return Integer.toString(packageInfo.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return xorDecode(new byte[] {71}, new byte[] {119, 47});
    }

    public static String brand() {
        return Build.BRAND;
    }

    private static String configPath() {
        // Null when StorageUtils cannot resolve the directory, so callers must handle a null path.
        File configPath = StorageUtils.resolveDir(context, StorageUtils.thirdKey);
        return configPath != null ? configPath.getAbsolutePath() : null;
    }

    /**
     * Reads a text file line by line, takes the first line containing a decoded marker and returns
     * the part after a decoded separator, trimmed. If that yields nothing, it falls back to Build
     * values.
     */
    public static String cpu() {
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        String result = null;
        try {
            fr = new FileReader(xorDecode(new byte[] {}, new byte[] {7, -56}));
            localBufferedReader = new BufferedReader(fr);
            String text = null;
            // 取第一条匹配的行
            while ((text = localBufferedReader.readLine()) != null) {
                if (text.contains(xorDecode(new byte[] {}, new byte[] {110, -123}))) {
                    result = text.split(xorDecode(new byte[] {-70}, new byte[] {-128, 42}))[1];
                    result = result.trim();
                    break;
                }
            }
            localBufferedReader.close();
            fr.close();
        } catch (IOException e) {
        } finally {
            // The finally block closes both readers again so they are released even when reading
            // throws; closing an already closed reader has no effect.
            try {
                if (localBufferedReader != null) localBufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fr != null) fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null or empty means the file could not be read or held no matching line.
        if(!TextUtils.isEmpty(result)) {
            return result;
        }
        // Build.SOC_MODEL exists only from API 31 on, so older releases go straight to
        // Build.HARDWARE; on 31+ HARDWARE is also used when SOC_MODEL equals a decoded value.
        if(Build.VERSION.SDK_INT >= 31) {
            if (Build.SOC_MODEL.equals(xorDecode(new byte[] {}, new byte[] {-126, 20}))) {
                return Build.HARDWARE;
            }
            return Build.SOC_MODEL;
        }
        else {
            return Build.HARDWARE;
        }
    }


    public static String cameraInfo() {
        return null;
    }

    public static float cpuUsage() {
        return cpuUsage;
    }

    /**
     * Finds this process by matching its pid in the running-process list. Returns an empty string
     * when no entry matches or when any exception occurs, including a null list, which is logged.
     */
    public static String getAppProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(xorDecode(new byte[] {}, new byte[] {-79, 110}));
        try {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            Logging.d(TAG, xorDecode(new byte[] {}, new byte[] {-45, 21}) + e.getMessage());
        }
        return "";
    }
    /**
     * memoryKb of 1 means not yet read, so a failed read leaves it at 1 and the next call retries.
     * On success the second token of the file's first line, split by a decoded pattern, is parsed
     * as kB, e.g. "3849216" becomes 3849216.
     */
    private static float getMemoryKb() {
        if (memoryKb > 1) {
            return memoryKb;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(xorDecode(new byte[] {}, new byte[] {-34, 43}));
            bufferedReader = new BufferedReader(fileReader, 8192);
            String initTotalMemory = bufferedReader.readLine().split(xorDecode(new byte[] {}, new byte[] {103, -45}))[1];
            bufferedReader.close();
            if(initTotalMemory != null) {
                memoryKb = Float.valueOf(initTotalMemory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memoryKb;
    }

    /**
     * 返回手机总内存 单位GB
     */
    public static String memory() {
        // kB divided by 1024 twice gives GB and is rounded up: 3849216 kB is about 3.67 GB and
        // becomes 4. If the read failed, 1 kB gives a tiny fraction that rounds up to 1.
        float memoryGb = ((float)getMemoryKb() / 1024 / 1024);
        StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a((int) Math.ceil(new Float(memoryGb).doubleValue()));
        // Appends a decoded suffix to the builder produced from the rounded value.
        return builder.append(xorDecode(new byte[] {25, 109}, new byte[] {94, 47})).toString();
    }

    public static float memoryUsage() {
        return 0;
    }

    public static String model() {
        return Build.MODEL;
    }

    /**
     * Returns 1 for Wi-Fi, 2, 3 or 4 for the mobile generation, and 9 when there is no manager, no
     * active or connected network, or an unlisted type.
     */
    public static int netType() {
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(xorDecode(new byte[] {}, new byte[] {49, -31}));
        NetworkInfo activeNetInfo;
        if (connectManager != null && (activeNetInfo = connectManager.getActiveNetworkInfo()) != null) {
            if (!activeNetInfo.isConnected()) {
                return 9;
            }

            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }

            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    // 16 is TelephonyManager's GSM subtype, grouped here with the other 2G types.
                    case 16:
                        // 2G网络
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        // 3G网络
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case 18:
                        // IWLAN这个类型归于4G网络
                        // 4G网络
                        return 4;
                    // Any subtype not listed above, including newer radio types, is reported as 9.
                    default:
                        return 9;
                }
            }
            // Connected types other than Wi-Fi and mobile, such as Ethernet, also end up as 9.
            return 9;
        }
        return 9;
    }

    /**
     * Compares this process name with the package of the top activity in the most recent task. An
     * empty process name is treated as foreground. An exception leaves the result true. Only a
     * negative answer registers the resume callback.
     */
    private static boolean isAppForeground() {
        String appPackageName = getAppProcessName();
        if(TextUtils.isEmpty(appPackageName)) {
            Logging.d(TAG, xorDecode(new byte[] {}, new byte[] {127, -93}));
            return true;
        }
        XorCodec codec = CryptoTables.CODEC;
        ActivityManager am = (ActivityManager) context.getSystemService(codec.decode(new byte[] {}, new byte[] {}));
        boolean isForeground = true;
        try {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ComponentName componentName = tasks.get(0).topActivity;
            // A process name with a suffix, such as "pkg:remote", never equals a package name, so
            // such a process always counts as background here.
            isForeground = appPackageName.equals(componentName.getPackageName());
            Logging.d(TAG, codec.decode(new byte[] {}, new byte[] {}) + isForeground + codec.decode(new byte[] {}, new byte[] {}) + appPackageName + codec.decode(new byte[] {}, new byte[] {}) + componentName.getPackageName());
            if(!isForeground) {
                registerActivityLifecycleCallback();
            }
        } catch (Exception e) {
            Logging.d(TAG, xorDecode(new byte[] {}, new byte[] {73, 28}) + e.getMessage());
        }
        return isForeground;
    }

    public static int micStatus() {
        return 1;
    }

    /**
     * The lock plus the flag make repeated calls no-ops until the callback is removed. The
     * application context must be an Application for the cast to succeed.
     */
    private static void registerActivityLifecycleCallback() {
        Logging.d(TAG, xorDecode(new byte[] {}, new byte[] {-64, -38}));
        synchronized (LVAndroidDeviceInfo.class) {
            if(isLifecycleCallbackRegited) {
                return;
            }
            isLifecycleCallbackRegited = true;
            ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Mirrors register: returns early if nothing is registered, so calling it twice is harmless.
     */
    private static void unregisterActivityLifecycleCallback() {
        Logging.d(TAG, xorDecode(new byte[] {}, new byte[] {2, 76}));
        synchronized (LVAndroidDeviceInfo.class) {
            if(!isLifecycleCallbackRegited) {
                return;
            }
            isLifecycleCallbackRegited = false;
            ((Application)context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * android.os.Build.VERSION.SDK_INT：获取当前手机系统版本号
     * android.os.Build.VERSION_CODES：枚举了Android系统的所有版本号
     * @return 当前手机系统版本号 如“19”
     */
    public static String systemVersion() {
        // Produces the SDK level as a decimal string with an empty string appended, e.g. 33
        // becomes "33".
        return TextBuilder.appendIntAndString(new StringBuilder(), android.os.Build.VERSION.SDK_INT, "");
    }

    public static String gpu() {
        return null;
    }
}
