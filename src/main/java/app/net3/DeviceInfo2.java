package app.net3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device's identifiers sent with attribution reports, read through the context the app hands in at start. */
public final class DeviceInfo2 {
    public static Context context;

    public static String getAndroidId() {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceImei() {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager != null ? manager.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }
}
