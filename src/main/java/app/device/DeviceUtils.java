package app.device;

import android.view.View;

import com.beldetia.common.util.NetworkUtil;

import app.core3.AppManager;

public class DeviceUtils {

    // The key that names this device in requests: its settings id.
    public static String getDeviceKey() {
        if (AppManager.application == null) {
            return "";
        }
        String id = DeviceIds.getSettingsId(AppManager.application);
        return id == null ? "" : id;
    }

    // Whether the network is up, so that a view may load more.
    public static boolean isConnected(View view) {
        return view != null && NetworkUtil.isConnected();
    }
}
