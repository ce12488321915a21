/*
 * Caches a UiModeManager fetched from a Context and maps its current mode type to a
 * DeviceCategory. Both methods share the static field, so initUiModeManager must store a manager
 * before getDeviceCategory is called.
 */
package com.iab.omid.library.applovin.utils;

import android.app.UiModeManager;
import android.content.Context;

import com.iab.omid.library.applovin.adsession.DeviceCategory;

import java.nio.charset.StandardCharsets;

public final class DeviceCategoryDetector {
    private static UiModeManager uiModeManager;

    /**
     * A null context leaves any manager cached by an earlier call unchanged.
     */
    public static void initUiModeManager(Context context) {
        if (context != null) {
            byte[] nibbles = new byte[]{};
            byte[] key = new byte[]{-94, 116};
            // XOR-decode the service name with the repeating key
            for (int i = 0; i < nibbles.length; ++i) {
                nibbles[i] = (byte) (nibbles[i] ^ key[i % key.length]);
            }
            uiModeManager = (UiModeManager) context.getSystemService(new String(nibbles, StandardCharsets.UTF_8));
        }
    }

    public static DeviceCategory getDeviceCategory() {
        // Mode type 1 is Android's normal UI mode and 4 is television mode, so a phone yields
        // MOBILE and a TV yields CTV. Watch, car, desk and every other type fall through to OTHER.
        int deviceType = uiModeManager.getCurrentModeType();
        if (deviceType == 1) {
            return DeviceCategory.MOBILE;
        }
        if (deviceType == 4) {
            return DeviceCategory.CTV;
        }
        return DeviceCategory.OTHER;
    }
}
