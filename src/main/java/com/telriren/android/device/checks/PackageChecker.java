package com.telriren.android.device.checks;

import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 包名检查器
 */
public class PackageChecker {
    private static final String presetName = decodeLiteral("", 66);
    private static final String presetText = decodeLiteral("", 60);
    /**
     * 可查到指定包信息，或传入字符串包含特征串时返回 true。
     */
    public static boolean isSuspiciousPackage(PackageManager pm, String buildModel) {
        if (ProviderBridge.getPackageInfoSafe(pm, decodeLiteral("", 100)) != null) {
            return true;
        }
        if (!TextUtils.isEmpty(buildModel) && buildModel.contains(decodeLiteral("", 102))) {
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
            byte key = (byte) (seed ^ 0x35);
            bytes[0] = (byte) (bytes[0] ^ 0x76);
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
