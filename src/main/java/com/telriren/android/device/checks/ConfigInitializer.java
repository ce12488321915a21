/*
 * Copies a caller's TDOption into the static SdkOptions and SdkConfig fields and derives the
 * server URL from them. applyOptions is the entry point: it sets the platform first so
 * initPlatformInfo can act on it, fills a blank partner code and app name from app metadata, puts
 * floors on sizes and timeouts, and maps the collect level to a code. Only after platform,
 * environment, domain, country and enterprise URL are assigned does it call resolveServerUrl, and
 * it then splits the option mask into boolean flags. handleInvalidInput is a separate guard that
 * reports empty input through the FMAgent callback. All string constants come from decodeString.
 */
package com.telriren.android.device.checks;

import app.text.TextBuilder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telriren.android.core.SdkConfig;
import com.telriren.android.core.flags.SdkOptions;
import appcontext.App;
import com.telriren.android.core.storage.ConfigStore;
import com.telriren.android.shell.FMAgent;
import com.telriren.android.shell.TDOption;
import com.telriren.android.shell.common.BlackBoxCodeTask;
import com.telriren.android.shell.common.CommandEntry;
import com.telriren.android.shell.common.DeviceReport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigInitializer {
    /**
     * Maps a country to a host: each of five decoded country values picks a region, and a decoded
     * suffix is appended to it. Returns null for null or empty input and an empty string for any
     * other country, so callers must handle both.
     */
    @Nullable
    private static String resolveDomain(String country) {
        if (TextUtils.isEmpty(country)) {
            return null;
        }

        String region = "";

        if (country.equals(decodeString("", 107))) {
            region = decodeString("", 60);
        } else if (country.equals(decodeString("", 85))) {
            region = decodeString("", 123);
        } else if (country.equals(decodeString("", 14))) {
            region = decodeString("", 25);
        } else if (country.equals(decodeString("", 93))) {
            region = decodeString("", 117);
        } else if (country.equals(decodeString("", 76))) {
            region = decodeString("", 5);
        }
        // Without this check an unmatched country would return the suffix alone instead of an
        // empty string.
        if (!TextUtils.isEmpty(region)) {
            return TextBuilder.newBuilderWith(region)
                    .append(decodeString("", 24))
                    .toString();
        }
        return region;
    }

    /**
     * Called from applyOptions right after the platform is assigned; for one decoded platform
     * value it removes a ConfigStore entry, and for any other platform it does nothing.
     */
    private static void initPlatformInfo() {
        if (decodeString("", 102).equals(SdkOptions.platform)) {
            ConfigStore.removeValue(decodeString("", 19));
        }
    }

    /**
     * Returns capture group 1 of the first match of a decoded pattern, or null when input is null
     * or nothing matches. Any Throwable, such as a pattern that fails to compile or has no group
     * 1, is swallowed and also gives null.
     */
    @Nullable
    public static String extractMatch(String input) {
        if (input == null) {
            return null;
        }
        try {
            Pattern pattern = Pattern.compile(decodeString("", 74));
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Throwable e) {}
        return null;
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String encoded, int key) {
        try {
            // Two input characters make one byte, each character's index in the alphabet string
            // supplying one nibble, so an odd trailing character is dropped.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // Each byte after the first is XORed with the byte decoded just before it and with a
            // mask taken from key, so decoding must run front to back.
            byte mask = (byte) (key ^ 0x27);
            bytes[0] ^= 0x60;
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A non-empty enterprise URL wins outright. Otherwise serverUrl is first set from the country
     * and kept by every early return: for one platform with no domain, or with no domain and an
     * environment that matches neither decoded value.
     */
    private static void resolveServerUrl() {
        if (!TextUtils.isEmpty(SdkOptions.enterpriseUrl)) {
            SdkConfig.serverUrl = SdkOptions.enterpriseUrl;
            return;
        }
        SdkConfig.serverUrl = resolveDomain(SdkOptions.country);
        String path = "";
        if (decodeString("", 73).equals(SdkOptions.platform)) {
            if (TextUtils.isEmpty(SdkOptions.domain)) {
                return;
            }
            path = SdkOptions.domain + decodeString("", 42);
        } else if (TextUtils.isEmpty(SdkOptions.domain)) {
            if (decodeString("", 67).equals(SdkOptions.environment)) {
                path = decodeString("", 100);
            } else {
                if (!decodeString("", 90).equals(SdkOptions.environment)) {
                    return;
                }
                path = decodeString("", 91);
            }
        } else {
            // A custom domain gets one of two suffixes, chosen by whether it contains a decoded
            // substring.
            if (SdkOptions.domain.contains(decodeString("", 2))) {
                path = SdkOptions.domain + decodeString("", 9);
            } else {
                path = SdkOptions.domain + decodeString("", 27);
            }
        }

        // Reached only by branches that built a path, which replaces the country-based URL.
        SdkConfig.serverUrl = path;
    }

    public static void applyOptions(TDOption option) {
        SdkOptions.platform = option.getPlatform();
        // initPlatformInfo reads SdkOptions.platform, so it must run after the assignment above.
        initPlatformInfo();
        SdkOptions.partnerCode = option.getPartnerCode();
        SdkOptions.appName = option.getAppName();

        // A blank partner code falls back to the channel id from the app context; the final value
        // is then copied into SdkConfig.
        if (TextUtils.isEmpty(SdkOptions.partnerCode)) {
            SdkOptions.partnerCode = DeviceReport.getChannelId(App.getContext());
        }

        SdkConfig.partnerCode = SdkOptions.partnerCode;

        if (TextUtils.isEmpty(SdkOptions.appName)) {
            SdkOptions.appName = DeviceReport.readAppMetaData(App.getContext());
        }

        SdkOptions.environment = option.getEnvironment();
        SdkOptions.waitTime = option.getWaitTime();
        // Floors the size at 5120: a requested 1000 becomes 5120, while 8000 is kept.
        SdkOptions.blackBoxMaxSize = Math.max(option.getBlackBoxMaxSize(), 5120);
        SdkOptions.domain = option.getDomain();
        SdkOptions.country = option.getCountry();
        SdkOptions.customProcessName = option.getCustomProcessName();
        SdkOptions.enterpriseUrl = option.getEnterpriseUrl();
        SdkOptions.customFilePath = option.getCustomFilePath();
        SdkOptions.apkSignedSha256 = option.getApkSignedSHA256();
        SdkOptions.applicationIdSha256 = option.getApplicationIdSHA256();

        String level = option.getCollectLevel();

        // A level matching none of the three decoded values leaves collectLevelCode as it was.
        if (decodeString("", 21).equals(level)) {
            SdkOptions.collectLevelCode = 0;
        } else if (decodeString("", 4).equals(level)) {
            SdkOptions.collectLevelCode = 1;
        } else if (decodeString("", 44).equals(level)) {
            SdkOptions.collectLevelCode = 2;
        }

        // Floors the HTTP timeout at 2000; for example 500 becomes 2000.
        SdkOptions.httpTimeout = Math.max(option.getHttpTimeout(), 2 * 1000);
        SdkConfig.tdChannel = option.getTDChannel();
        SdkOptions.appKey = option.getAppKey();
        SdkOptions.customMessage = option.getCustomMessage();
        // Reads platform, environment, domain, country and enterprise URL, so it must follow their
        // assignments above.
        resolveServerUrl();
        // Each listed bit sets the flag named for its value and clears it otherwise; for example a
        // mask of 10 sets flag0x02 and flag0x08 only. Bits 4, 128 and 1024 are not read.
        int mask = option.getMask();
        SdkOptions.flag0x02 = (mask & 2) != 0;
        SdkOptions.flag0x08 = (mask & 8) != 0;
        SdkOptions.flag0x10 = (mask & 16) != 0;
        SdkOptions.flag0x20 = (mask & 32) != 0;
        SdkOptions.flag0x100 = (mask & 256) != 0;
        SdkOptions.flag0x01 = (mask & 1) != 0;
        SdkOptions.flag0x200 = (mask & 512) != 0;
        SdkOptions.flag0x1000 = (mask & 4096) != 0;
        SdkOptions.flag0x4000 = (mask & 16384) != 0;
        SdkOptions.flag0x40 = (mask & 64) != 0;
        SdkOptions.flag0x800 = (mask & 2048) != 0;
        SdkOptions.flag0x2000 = (mask & 8192) != 0;
        SdkOptions.flag0x8000 = (mask & 32768) != 0;
        SdkOptions.flag0x10000 = (mask & 65536) != 0;
        SdkOptions.flag0x20000 = (mask & 131072) != 0;
        SdkOptions.flag0x40000 = (mask & 262144) != 0;
        SdkOptions.flag0x80000 = (mask & 524288) != 0;
    }

    /**
     * Returns true when input is neither null nor an empty string. For empty input it returns
     * false when the network check fails; when it passes, the status parsed from errorMessage goes
     * to the registered callback, if one exists and parsing succeeds, and an
     * IllegalArgumentException is thrown, so callers must expect the throw.
     */
    public static boolean handleInvalidInput(Context context, Object input, String errorMessage) {
        if (isEmptyValue(input)) {
            if (SystemInfo.isNetworkAvailable(context)) {
                if (FMAgent.mFMGetBlackBoxCodeCallback != null) {
                    BlackBoxCodeTask task = new BlackBoxCodeTask();
                    CommandEntry commandEntry = task.parseStatusCode(errorMessage);
                    if (commandEntry != null) {
                        FMAgent.mFMGetBlackBoxCodeCallback.onResult(commandEntry.code, commandEntry.message);
                    }
                }
                throw new IllegalArgumentException(errorMessage);
            }
            return false;
        }
        return true;
    }

    /**
     * Only null and "" count as empty; a string of spaces or any non-string object does not.
     */
    private static boolean isEmptyValue(Object input) {
        if (input == null) {
            return true;
        }
        return input instanceof String && TextUtils.isEmpty((String) input);
    }
}
