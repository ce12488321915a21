/*
 * Base for configs that supply the common request parameters: subclasses provide the identity
 * values through the abstract getters, and the concrete methods combine them. getParams and
 * saveParams share a SharedPreferences entry whose key is getKeyPrefix() followed by a decoded
 * separator and suffix. They keep the string in cachedParams so that later reads skip storage.
 * buildDeviceInfo gathers build, memory and CPU properties from the device, joins them with the
 * subclass values and the caller's timestamp in a fixed order, and returns them as one string. The
 * class implements Parcelable without its methods, so each concrete subclass must supply the
 * parceling code.
 */
package com.beldetia.cms_cloud_config.base;

import app.text.TextBuilder;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import app.camera.MemoryStats;

import app.crypto.XorCodec;

import app.device.DeviceIds;

import app.remote.PrefsStore;

import storage.PrefsReader;

import com.app.monitor.crash.SYSProperties;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.ads.query.Logger2;

import app.core3.AppManager;

/**
 * 配置基类，获取接口公共参数等
 */
public abstract class BaseParamsConfig  implements Parcelable{

    public int sourceType = -1;
    public int channelType = -1;

    /**
     * In-memory copy of the stored config string. getParams reads storage only while this is null
     * or empty, and saveParams overwrites it even when nothing could be written.
     */
    public String cachedParams;

    /** Path of the locally saved config file, filled on first load. */
    public String appVersion;

    /** Hash of the saved config file's content, read once from preferences. */
    public String savedHash;

    public  String extraInfo;

    public  String platform;
    public  String channel;

    /**
     * appId
     */
    public abstract String getAppId();

    /**
     * 语言版本
     */
    public abstract String getLocale();

    public abstract String getUserId();

    /**
     * 渠道名称
     */
    public abstract String getChannel();

    public abstract String getSecret();

    /**
     * 平台名称
     */
    public abstract String getPlatform();

    /**
     * 运营商
     */
    public abstract String getCarrier();

    /**
     * 网络类型
     */
    public abstract String getNetworkType();

    /**
     * 返回标识符
     */
    public abstract String getDeviceId();

    public abstract String getToken();

    /**
     * Returns the text of a fixed byte array after XOR with a repeating two-byte key: the byte at
     * position i is XORed with key[i % 2], then the result is decoded as UTF-8. buildDeviceInfo
     * appends this text right after the platform value.
     */
    public String getFieldAfterPlatform(){
        // 用循环密钥异或解码
        byte[] bytes = new byte[]{};
        byte[] key = new byte[]{-16, 125};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Uses the same XOR scheme as the other field getters; with a one-byte array only key[0] is
     * used. Its text opens the device-info string.
     */
    public String getLeadingField(){
        byte[] bytes = new byte[]{119};
        byte[] key = new byte[]{70, -23};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 获取APP本地保存 cms-cloud-config
     */
    public String getParams(Context context){
        // Storage is consulted only when nothing is cached, so after the first non-empty read the
        // value is returned without touching preferences.
        if (TextUtils.isEmpty(cachedParams)){
            PrefsStore cache = new PrefsStore(context);
            // The key is the subclass prefix, then a two-byte separator XORed against
            // separatorKey, then a suffix decoded the same way. saveParams builds its key by the
            // same steps.
            StringBuilder keyBuilder = new StringBuilder().append(getKeyPrefix());
            byte[] separator = new byte[]{34, 40};
            byte[] separatorKey = new byte[]{6, 12};
            int index = 0;
            int keyIndex = 0;
            while (index < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                separator[index] ^= separatorKey[keyIndex];
                index++;
                keyIndex++;
            }
            keyBuilder.append(new String(separator, StandardCharsets.UTF_8));
            byte[] suffix = new byte[]{};
            byte[] suffixKey = new byte[]{111, -33};
            int suffixIndex = 0;
            int suffixKeyIndex = 0;
            while (suffixIndex < 20) {
                if (suffixKeyIndex >= 2) {
                    suffixKeyIndex = 0;
                }
                suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                suffixIndex++;
                suffixKeyIndex++;
            }
            String pref_key = keyBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
            PrefsReader reader = cache.reader;
            // With no reader the cache becomes null, and a missing entry yields an empty string.
            // Both count as empty in the check above, so the next call reads storage again.
            cachedParams = reader != null ? reader.store.getString(pref_key, "") : null;
        }
        return cachedParams;
    }

    /**
     * The default prefix is empty. Overriding it gives a subclass its own preferences key in
     * getParams and saveParams, and it also fills one slot of buildDeviceInfo.
     */
    public String getKeyPrefix(){
        return "";
    }

    /**
     * XOR-decoded like the other field getters; its text follows the timestamp in the device-info
     * string.
     */
    public String getFieldAfterTimestamp(){
        byte[] bytes = new byte[]{};
        byte[] key = new byte[]{-20, -88};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * XOR-decoded like the other field getters; its text follows the channel value in the
     * device-info string.
     */
    public String getFieldAfterChannel(){
        byte[] bytes = new byte[]{};
        byte[] key = new byte[]{-121, -13};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 写入本地
     */
    public void saveParams(Context context, String params){
        // Key assembly follows the same steps as getParams: prefix, then the decoded separator,
        // then the decoded suffix.
        PrefsStore cache = new PrefsStore(context);
        StringBuilder keyBuilder = new StringBuilder().append(getKeyPrefix());
        byte[] separator = new byte[]{-93, -18};
        byte[] separatorKey = new byte[]{-121, -54};
        int index = 0;
        int keyIndex = 0;
        while (index < 2) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            separator[index] ^= separatorKey[keyIndex];
            index++;
            keyIndex++;
        }
        keyBuilder.append(new String(separator, StandardCharsets.UTF_8));
        byte[] suffix = new byte[]{};
        byte[] suffixKey = new byte[]{-97, 5};
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < 20) {
            if (suffixKeyIndex >= 2) {
                suffixKeyIndex = 0;
            }
            suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        String pref_key = keyBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
        // commit writes synchronously and blocks until it is done. If the store has no editor,
        // nothing is persisted.
        SharedPreferences.Editor editor = cache.editor;
        if (editor != null) {
            editor.putString(pref_key, params);
            cache.editor.commit();
        }
        // The cache is updated whether or not the write happened, so this instance returns params
        // while a new instance reading storage may not.
        cachedParams = params;
    }

    /**
     * Builds one string of device and app parameters in a fixed order, with each piece followed by
     * a decoded separator. The timestamp is passed through as given, and null is written as empty.
     */
    public String buildDeviceInfo(String timestamp) {
        StringBuilder osBuilder = new StringBuilder();
        int sdkInt = Build.VERSION.SDK_INT;
        String os = TextBuilder.appendToString(osBuilder, sdkInt, "");
        // The model is lowercased here and URL-encoded when appended, while the brand goes in
        // unchanged.
        String model = Build.MODEL.toLowerCase();
        String manufacturer = Build.BRAND;
        // getLocale must not return null, since it is lowercased without a check.
        String language = getLocale().toLowerCase();

        StringBuilder sb = new StringBuilder();
        Context appContext = AppManager.application;
        String deviceId = DeviceIds.getSettingsId(appContext);
        // getMemoryInfo fills mi with system memory figures. The result of getSystemService is
        // cast to ActivityManager, so the decoded service name has to resolve to that service.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        byte[] serviceName = new byte[]{};
        byte[] serviceKey = new byte[]{32, -40};
        int index = 0;
        int keyIndex = 0;
        while (index < 8) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            serviceName[index] ^= serviceKey[keyIndex];
            index++;
            keyIndex++;
        }
        ((ActivityManager) appContext.getSystemService(new String(serviceName, StandardCharsets.UTF_8))).getMemoryInfo(mi);
        // totalMem is in bytes and is reported in whole mebibytes: for example, 4294967296 / 1024
        // / 1024 = 4096.
        sb.append(mi.totalMem / 1024 / 1024).append("");
        String ram_size = sb.toString();

        String soc_model = SYSProperties.getChipName();
        String cpu_arch = Build.HARDWARE;
        // When Build.HARDWARE is empty, the ro.hardware system property is used instead. That
        // value may still be null, and the append below writes null as empty.
        if (TextUtils.isEmpty(cpu_arch)) {
            cpu_arch = SYSProperties.getProperty("ro.hardware");
        }
        int cpu_abi = SYSProperties.getRuntimeArchBit();
        String cpu_name = SYSProperties.getChipName();
        int cpu_core = SYSProperties.getCpuCores();
        MemoryStats memoryStats = new MemoryStats(0);
        int java_memory = memoryStats.maxMemory;

        // A fresh builder is started because the old one still holds ram_size.
        sb = new StringBuilder();
        XorCodec codec = Logger2.codec;
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        getLeadingField();
        // Fields appear in a fixed order: leading field, token, platform, field after platform,
        // channel, field after channel, network type, carrier, secret, key prefix, device id,
        // timestamp, field after timestamp, user id, model, brand, language, SDK level, RAM,
        // hardware, arch bits, chip name, cores, Java memory and app id. Empty literals hold fixed
        // slots, and null subclass values become empty, so positions never shift.
        sb.append(getLeadingField())
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(getToken() == null ? "" : getToken())
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(getPlatform() == null ? "" : getPlatform())
                .append(codec.decode(new byte[]{}, new byte[]{}));
        getFieldAfterPlatform();
        sb.append(getFieldAfterPlatform())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(getChannel() == null ? "" : getChannel())
                .append(Logger2.decode(new byte[]{}, new byte[]{}));
        getFieldAfterChannel();
        sb.append(getFieldAfterChannel())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(getNetworkType() == null ? "" : getNetworkType())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(getCarrier() == null ? "" : getCarrier())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(getSecret() == null ? "" : getSecret())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append("")
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(getKeyPrefix() == null ? "" : getKeyPrefix())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append("")
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append("")
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(getDeviceId() == null ? "" : getDeviceId())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append("")
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append("")
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append("")
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(timestamp == null ? "" : timestamp)
                .append(Logger2.decode(new byte[]{}, new byte[]{}));
        getFieldAfterTimestamp();
        // The single-argument URLEncoder.encode uses the platform default charset, and a space in
        // the model or locale becomes '+'.
        sb.append(getFieldAfterTimestamp())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(getUserId() == null ? "" : getUserId())
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(URLEncoder.encode(model))
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(manufacturer)
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(URLEncoder.encode(language))
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(os)
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(ram_size)
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(cpu_arch == null ? "" : cpu_arch)
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(cpu_abi)
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(cpu_name == null ? "" : cpu_name)
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(cpu_core)
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(java_memory)
                .append(Logger2.decode(new byte[]{}, new byte[]{}))
                .append(getAppId());
        // getAppId is appended without a null check, and StringBuilder writes a null String as the
        // text null.
        return sb.toString();
    }

}
