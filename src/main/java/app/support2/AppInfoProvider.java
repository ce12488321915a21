/*
 * Supplies app, user and device values to the DeviceInfoBase contract. Many getters return a real
 * value only when a delegate was passed to the constructor, falling back to an empty string or
 * zero otherwise. The delegate itself is never called, only checked for null. Start and end times
 * persist in Preferences: setEndTime writes the timestamp that getTimestamp reads back, and
 * setStartTime rotates through three slots. Several overrides return fixed values, and refresh
 * ends the process.
 */
package app.support2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.core3.AppManager;
import app.crash.DeviceInfoBase;
import app.letter.service.DeviceInfo2;
import app.process.StringKeys;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.share3.ErrorReporter;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class AppInfoProvider extends DeviceInfoBase {
    /**
     * Used by getChannel to reach the ActivityManager and returned unchanged by getContext.
     */
    public Context context = null;
    /**
     * Acts only as a switch: when non-null, getters take their values from AppManager,
     * ProviderFacade, UserManager and StringKeys.
     */
    public FileUtils.Delegate delegate = null;

    public AppInfoProvider(Context context, FileUtils.Delegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    /** Stores the time in the slot holding the smallest value. */
    @Override
    public void setStartTime(long time) {
        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
        String keyA = Preferences.KEY_SLOT_A;
        long slotA = preferences.getLong(keyA, 0L);
        String keyB = Preferences.KEY_SLOT_B;
        long slotB = preferences.getLong(keyB, 0L);
        String keyC = Preferences.KEY_SLOT_C;
        long slotC = preferences.getLong(keyC, 0L);
        // Ties go to the earlier slot in A, B, C order. With all three at the default 0 and rising
        // times, the first call writes A, the second B and the third C. The fourth then overwrites
        // A as the oldest, so the slots keep the three most recent times.
        if (slotA <= slotB && slotA <= slotC) {
            preferences.putLong(keyA, time);
        } else if (slotB <= slotA && slotB <= slotC) {
            preferences.putLong(keyB, time);
        } else {
            preferences.putLong(keyC, time);
        }
    }

    @Override
    public void setEndTime(long time) {
        // Written under KEY_TIMESTAMP, the key getTimestamp reads; that read returns 0 before the
        // first write.
        Preferences.getInstance(AppManager.getAppContext()).putLong(Preferences.KEY_TIMESTAMP, time);
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public int getVersionCode() {
        FileUtils.Delegate delegate = this.delegate;
        if (delegate != null) {
            // The version comes from AppManager.service, not from the delegate.
            return AppManager.service.getVersionCode();
        }
        return 0;
    }

    @Override
    public String getVersionName() {
        FileUtils.Delegate delegate = this.delegate;
        return delegate != null ? AppManager.service.getVersionName() : "";
    }

    @Override
    public String getChannel() {
        // Returned whenever the ActivityManager, its process list or a matching entry is missing.
        String str = "";
        Context context = this.context;
        int myPid = Process.myPid();
        byte[] data = {};
        byte[] key = {-54, -55};
        int index = 0;
        int keyIndex = 0;
        while (index < 8) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The system service name comes from the XOR-decoded bytes above.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(new String(data, StandardCharsets.UTF_8));
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                // Returns the process name of the first non-null entry whose pid equals this
                // process's pid.
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo != null && runningAppProcessInfo.pid == myPid) {
                        return runningAppProcessInfo.processName;
                    }
                }
            }
            return str;
        }
        return str;
    }

    @Override
    public String getUserId() {
        FileUtils.Delegate delegate = this.delegate;
        return delegate != null ? AppManager.service.getUserId() : "";
    }

    @Override
    public String getToken() {
        FileUtils.Delegate delegate = this.delegate;
        return delegate != null ? StringKeys.decodedKey : "";
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getDeviceId() {
        FileUtils.Delegate delegate = this.delegate;
        if (delegate == null) {
            return "";
        }
        // The result is the region, a decoded separator character, the SIM country, a second
        // decoded character and the network country, all from DeviceInfo2.
        StringBuilder builder = new StringBuilder().append(DeviceInfo2.getRegion());
        byte[] data = {-73};
        byte[] key = {-104, 85};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        builder.append(new String(data, StandardCharsets.UTF_8)).append(DeviceInfo2.getSimCountry());
        byte[] data2 = {-31};
        byte[] key2 = {-50, 110};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < 1) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        return builder.append(new String(data2, StandardCharsets.UTF_8)).append(DeviceInfo2.getNetworkCountry()).toString();
    }

    @Override
    public String getImei() {
        FileUtils.Delegate delegate = this.delegate;
        return delegate != null ? ProviderFacade.provider.getSubtitle() : "";
    }

    @Override
    public String getSecret() {
        FileUtils.Delegate delegate = this.delegate;
        return delegate != null ? ProviderFacade.provider.getSecondaryName() : "";
    }

    @Override
    public String getAppName() {
        // The value comes from FileUtils.getCacheDirectory, which is null when
        // AppManager.application is unset.
        return FileUtils.getCacheDirectory();
    }

    @Override
    public long getTimestamp() {
        return Preferences.getInstance(AppManager.getAppContext()).getLong(Preferences.KEY_TIMESTAMP, 0L);
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public int getNetworkType() {
        // The same fixed number that buildCacheKey appends and getBatteryLevel returns.
        return 48702332;
    }

    @Override
    public String getRegion() {
        FileUtils.Delegate delegate = this.delegate;
        // Takes UserManager.instance.getToken() when a delegate is set.
        return delegate != null ? UserManager.instance.getToken() : "";
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    @Override
    public String getLanguage() {
        // The text comes from a byte array XOR-ed with a repeating two-byte key; getPlatform and
        // getBrand use the same pattern.
        byte[] data = {};
        byte[] key = {109, 6};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getPlatform() {
        byte[] data = {};
        byte[] key = {-114, 21};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getModel() {
        FileUtils.Delegate delegate = this.delegate;
        if (delegate != null) {
            String appTag = ErrorReporter.appTag;
        }
        // Returns an empty string whether or not a delegate is set.
        return "";
    }

    @Override
    public String getBrand() {
        byte[] data = {};
        byte[] key = {115, 49};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
        try {
            // Waits 1.5 seconds, then kills the current process; System.exit(10) runs only if
            // killProcess returns. If the sleep is interrupted, the exception is printed and the
            // process keeps running.
            Thread.sleep(1500L);
            Process.killProcess(Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public int getBatteryLevel(Context context) {
        String base = AppConstants.base;
        // Ignores the context and returns a fixed number.
        return 48702332;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public boolean isPackageAllowed(Context context, String str, String str2) {
        return false;
    }
}
