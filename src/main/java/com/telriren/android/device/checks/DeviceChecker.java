package com.telriren.android.device.checks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * <p>
 * 设备特征检测
 * <p>
 * 依据传入字符串、Build.BRAND、Build.MODEL 及提供者返回的服务信息判定。
 */
public class DeviceChecker {
    private static final String presetText = decodeLiteral("", 31);
    private static final String presetName = decodeLiteral("", 112);
    private static final String presetKey = decodeLiteral("", 88);
    private static final String presetValue = decodeLiteral("", 34);
    private static final String presetLabel = decodeLiteral("", 54);

    /**
     * 任一特征串命中时返回 true；context 为空时返回 false。
     */
    public static boolean isFlaggedDevice(Context context, String buildTags) {
        if (context == null) return false;

        if (!TextUtils.isEmpty(buildTags)) {
            if (buildTags.contains(decodeLiteral("", 35)) || buildTags.contains(decodeLiteral("", 64))) {
                return true;
            }
        }

        String brand = Build.BRAND;
        String brandPrefix = brand != null && brand.length() > 30 ? brand.substring(0, 30) : brand;
        if (decodeLiteral("", 112).equals(brandPrefix)) {
            return true;
        }

        if (decodeLiteral("", 100).equals(Build.MODEL)) {
            return true;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(decodeLiteral("", 116));
        String serviceInfo = ProviderBridge.getRunningServiceInfo(context, am);
        if (!TextUtils.isEmpty(serviceInfo) && serviceInfo.contains(decodeLiteral("", 10))) {
            return true;
        }
        return false;
    }

    private static String decodeLiteral(String c, int seed) {
        try {
            int n = c.length() / 2;
            char[] chars = c.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i << 1]) << 4) | "".indexOf(chars[(i << 1) + 1]));
            }
            byte key = (byte) (seed ^ 0x25);
            bytes[0] = (byte) (bytes[0] ^ 0x4c);
            byte iv = bytes[0];
            for (int i = 1; i < n; i++) {
                iv = (byte) (bytes[i] ^ iv ^ key);
                bytes[i] = iv;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
