package com.telriren.android.device.checks;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包名批量检测
 *
 * 设计要点：
 * 1. 阈值：可查到的包信息 >= 3 个时返回 true。
 */
public class PackageSetDetector {
    private static final String presetText = decodeLiteral("", 92);
    private static final String presetName = decodeLiteral("", 99);
    private static final String presetKey = decodeLiteral("", 24);
    private static final String presetValue = decodeLiteral("", 125);
    private static final String presetLabel = decodeLiteral("", 83);

    private static final String[] packageNames = {
            decodeLiteral("", 61),
            decodeLiteral("", 18),
            decodeLiteral("", 91),
            decodeLiteral("", 89),
            decodeLiteral("", 24),
    };

    public static boolean hasPackageSet(PackageManager pm) {
        int hit = 0;
        for (String pkg : packageNames) {
            PackageInfo pi = ProviderBridge.getPackageInfoSafe(pm, pkg);
            if (pi != null) {
                hit++;
            }
        }
        return hit >= 3;
    }

    private static String decodeLiteral(String c, int seed) {
        try {
            int n = c.length() / 2;
            char[] chars = c.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i << 1]) << 4) | "".indexOf(chars[(i << 1) + 1]));
            }
            byte key = (byte) (seed ^ 0x62);
            bytes[0] = (byte) (bytes[0] ^ 0x11);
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
