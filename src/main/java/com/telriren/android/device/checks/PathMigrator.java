package com.telriren.android.device.checks;

import app.text.TextBuilder;

import android.content.Context;
import android.text.TextUtils;

import com.telriren.android.core.SdkConfig;
import com.telriren.android.core.flags.SdkOptions;
import com.telriren.android.core.storage.ConfigStore;
import com.telriren.android.device.crypto.KeyDeriver;

import java.io.File;

/**
 * 路径迁移器：把已存储的值和文件迁移到带设备标识后缀的新名称下。
 */
public class PathMigrator {

    private static final String presetText = decodeLiteral("", 117);
    private static final String presetName = decodeLiteral("", 36);
    private static final String presetKey = decodeLiteral("", 35);
    private static final String presetValue = decodeLiteral("", 31);
    private static final String presetLabel = decodeLiteral("", 18);
    private static final String presetTag = decodeLiteral("", 36);
    private static final String presetMark = decodeLiteral("", 20);
    private static final String presetToken = decodeLiteral("", 117);
    /**
     * 构造缓存/配置文件的命名：basePath + 分隔符 + 派生值(SdkConfig.host、SdkConfig.path)。
     */
    public static String buildCachePath(String basePath) {
        String domain = SdkConfig.host + decodeLiteral("", 85) + SdkConfig.path;
        String suffix = KeyDeriver.deriveKey(domain);
        return TextBuilder.newBuilderWith(basePath).append(decodeLiteral("", 39)).append(suffix).toString();
    }

    /**
     * 按 sdkType 追加后缀，并在有硬件 ID 时附加由其派生的后缀；否则返回（可能已追加后缀的）原名。
     */
    public static String decorateName(String baseName) {
        String hwId = SystemInfo.getHardwareId();
        if (decodeLiteral("", 53).equals(SdkOptions.sdkType)) {
            baseName = TextBuilder.newBuilderWith(baseName).append(decodeLiteral("", 29)).toString();
        }
        if (hwId != null) {
            return TextBuilder.newBuilderWith(baseName).append(decodeLiteral("", 110)).append(KeyDeriver.digestKey(hwId)).toString();
        }
        return baseName;
    }

    /**
     * seedName + 分隔符 + 派生值(host、path 与硬件 ID)。
     */
    public static String buildSecondaryPath(String seedName) {
        String domain = SdkConfig.host + decodeLiteral("", 48) + SdkConfig.path + decodeLiteral("", 120) + SystemInfo.getHardwareId();
        String suffix = KeyDeriver.deriveKey(domain);
        return TextBuilder.newBuilderWith(seedName).append(decodeLiteral("", 17)).append(suffix).toString();
    }

    /**
     * 两个 key 间搬迁值与删除。
     */
    public static void syncStoredValue(Context context) {
        String path1 = buildCachePath(decodeLiteral("", 66));
        String path2 = buildSecondaryPath(decodeLiteral("", 87));
        if (path1.equals(path2)) {
            return;
        }
        String val1 = ConfigStore.getString(context, path1, "");
        String val2 = ConfigStore.getString(context, path2, "");
        if (!TextUtils.isEmpty(val1)) {
            if (TextUtils.isEmpty(val2)) {
                ConfigStore.setString(context, path2, val1);
            }
            ConfigStore.removeKey(context, path1);
        }
    }

    /**
     * 将条目的存储值复制到带设备后缀的键名下，并按条目写入迁移标记；已迁移过则跳过。
     */
    public static void cleanupStaleEntry(Context context, String entryName) {
        String key1;
        String key2;
        if (decodeLiteral("", 31).equals(SdkOptions.sdkType)) {
            key1 = decodeLiteral("", 121);
            key2 = decodeLiteral("", 104);
        } else {
            key1 = decodeLiteral("", 16);
            key2 = decodeLiteral("", 116);
        }
        String val = ConfigStore.getStringFrom(context, decodeLiteral("", 59), entryName, "");
        if (TextUtils.isEmpty(val)) {
            String hwId = SystemInfo.getHardwareId();
            if (hwId != null) {
                String aliasKey = TextBuilder.newBuilderWith(entryName).append(decodeLiteral("", 116)).append(KeyDeriver.digestKey(hwId)).toString();
                val = ConfigStore.getStringFrom(context, decodeLiteral("", 54), aliasKey, "");
            }
            if (TextUtils.isEmpty(val)) {
                return;
            }
        }
        if (decodeLiteral("", 54).equals(entryName)) {
            String status = ConfigStore.getString(context, key1, "");
            if (decodeLiteral("", 5).equals(status)) {
                return;
            }
        }
        if (decodeLiteral("", 86).equals(entryName)) {
            String status = ConfigStore.getString(context, key2, "");
            if (decodeLiteral("", 55).equals(status)) {
                return;
            }
        }
        String newKey = decorateName(entryName);
        if (entryName.equals(newKey)) {
            return;
        }
        if (TextUtils.isEmpty(ConfigStore.getString(context, newKey, ""))) {
            ConfigStore.setString(context, newKey, val);
            if (decodeLiteral("", 120).equals(entryName)) {
                ConfigStore.setString(context, key1, decodeLiteral("", 14));
            }
            if (decodeLiteral("", 71).equals(entryName)) {
                ConfigStore.setString(context, key2, decodeLiteral("", 90));
            }
        }
    }

    /**
     * 兼容路径：将旧路径的文件移动到新位置，并写入迁移标记以避免重复处理。
     */
    public static void moveFileIfNeeded(Context context, String oldPath, String oldPathAlias) {
        File oldFile = new File(oldPath);
        String key1;
        String key2;
        if (decodeLiteral("", 92).equals(SdkOptions.sdkType)) {
            key1 = decodeLiteral("", 38);
            key2 = decodeLiteral("", 33);
        } else {
            key1 = decodeLiteral("", 87);
            key2 = decodeLiteral("", 55);
        }
        if (!oldFile.exists()) {
            String hwId = SystemInfo.getHardwareId();
            if (hwId != null) {
                String aliasPath = TextBuilder.newBuilderWith(oldPath).append(decodeLiteral("", 32)).append(KeyDeriver.digestKey(hwId)).toString();
                oldFile = new File(aliasPath);
                if (!oldFile.exists()) {
                    return;
                }
            }
        }
        String newFileName = decorateName(oldFile.getName());
        if (oldFile.getName().equals(newFileName)) {
            return;
        }
        if (decodeLiteral("", 70).equals(oldPathAlias) && decodeLiteral("", 6).equals(ConfigStore.getString(context, key1, "")))
        {
            return;
        }
        if (decodeLiteral("", 122).equals(oldPathAlias) && decodeLiteral("", 58).equals(ConfigStore.getString(context, key2, "")))
        {
            return;
        }
        File newFile = new File(oldFile.getParent(), newFileName);
        if (oldFile.exists() && !newFile.exists()) {
            if (FileMover.moveFile(oldFile, newFile)) {
                if (decodeLiteral("", 2).equals(oldPathAlias)) {
                    ConfigStore.setString(context, key1, decodeLiteral("", 38));
                }
                if (decodeLiteral("", 123).equals(oldPathAlias)) {
                    ConfigStore.setString(context, key2, decodeLiteral("", 17));
                }
            }
        }
    }

    private static String decodeLiteral(String c, int seed) {
        try {
            int n = c.length() / 2;
            char[] chars = c.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i << 1]) << 4) | "".indexOf(chars[(i << 1) + 1]));
            }
            byte key = (byte) (seed ^ 0x5f);
            bytes[0] = (byte) (bytes[0] ^ 0x67);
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
