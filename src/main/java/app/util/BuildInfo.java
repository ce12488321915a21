/*
 * Reads, once at class load, the package name of the app's installer and the device's supported
 * ABIs joined by commas.
 */
package app.util;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import app.core3.AppManager;

// 安装与设备信息：安装来源（安装器包名）和设备支持的 ABI
public class BuildInfo {
    public static final String channel = installer();
    public static final String summary = TextUtils.join(",", Build.SUPPORTED_ABIS);

    private static String installer() {
        Application application = AppManager.application;
        // Because the field is static final, an application not yet set at load time leaves the
        // channel empty for good.
        if (application == null) {
            return "";
        }
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        return installer == null ? "" : installer;
    }
}
