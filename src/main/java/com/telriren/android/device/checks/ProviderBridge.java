package com.telriren.android.device.checks;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telriren.android.core.flags.SdkOptions;
import com.telriren.android.device.provider.RemoteProvider;
import com.telriren.android.device.provider.factory.ProviderFactory;

/**
 * 提供者桥接：通过 ProviderFactory 创建的提供者查询包信息及其他设备信息。
 * 开关关闭或提供者不可用时返回空值。
 */
public class ProviderBridge {
    /**
     * 安全包信息查询：通过提供者查询，失败或关闭时返回 null。
     */
    public static PackageInfo getPackageInfoSafe(PackageManager pm, String pkgName) {
        if (!SdkOptions.enabled) {
            return null;
        }
        try {
            Object provider = ProviderFactory.createProvider(decodeLiteral("", 16));
            if (provider != null) {
                return ((RemoteProvider) provider).getPackageInfo(pm, pkgName);
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 序列信息：开关关闭或无结果时返回空字符串。
     */
    public static String getRemoteSerial() {
        if (!SdkOptions.enabled) {
            return "";
        }
        Object provider = ProviderFactory.createProvider(decodeLiteral("", 35));
        String serial = provider != null ? ((RemoteProvider) provider).getSerial() : null;
        return serial != null ? serial : "";
    }

    /**
     * 上下文信息：开关关闭或无结果时返回空字符串。
     */
    public static String getRemoteContextInfo(Context context) {
        if (!SdkOptions.enabled) {
            return "";
        }
        Object provider = ProviderFactory.createProvider(decodeLiteral("", 20));
        String ctxInfo = provider != null ? ((RemoteProvider) provider).getContextInfo(context) : null;
        return ctxInfo != null ? ctxInfo : "";
    }

    /**
     * 服务信息：两个开关均开启时通过提供者获取，否则或无结果时返回空字符串。
     */
    public static String getRunningServiceInfo(Context context, ActivityManager am) {
        if (!SdkOptions.enabled || !SdkOptions.extendedEnabled) {
            return "";
        }
        Object provider = ProviderFactory.createProvider(decodeLiteral("", 22));
        String info = provider != null ? ((RemoteProvider) provider).getServiceInfo(context, am) : null;
        return info != null ? info : "";
    }

    private static String decodeLiteral(String c, int seed) {
        try {
            int n = c.length() / 2;
            char[] chars = c.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i << 1]) << 4) | "".indexOf(chars[(i << 1) + 1]));
            }
            byte key = (byte) (seed ^ 0x1b);
            bytes[0] = (byte) (bytes[0] ^ 0x6f);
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
