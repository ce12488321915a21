/*
 * Works out a device's region code from a chain of sources (stored preferences, in-memory
 * overrides, SIM, mobile network and locale) and keeps each result in static fields so later calls
 * can skip the lookups. It also builds URLs from a base URL and a caller's key, and tests country
 * strings against fixed codes. getRegion and getFingerprint both sit on top of getSimCountry,
 * getNetworkCountry, getLocaleCountry and hasSim. The setters only write the override fields;
 * setOverrideId also clears the cached fingerprint so the next getFingerprint call rebuilds it.
 * Trace lines go through logDebug, which writes only when DebugFlags.debugEnabled is set.
 */
package app.letter.service;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.checklist.UrlConfig;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.support2.Preferences;
import androidx.appcompat.view.menu.a_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceInfo2 {

    /**
     * Event name that logDebug passes to FileLogger.logEvent for every trace line from this class.
     */
    public static final String logTag =
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-114, 28});

    /**
     * Last-resort result of getRegion, getLocaleCountry and getFingerprint when every source is
     * empty; isDefaultCountry compares input against it.
     */
    public static final String unknownValue =
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});

    /**
     * Read only by getFingerprint, and only after the SIM and network sources produced nothing;
     * written by setOverrideId.
     */
    public static String overrideId;
    /**
     * Read by getRegion after the stored preference region and before the stored country, so it
     * also takes precedence over cachedRegion.
     */
    public static String overrideRegion;

    /**
     * Raw SIM country as returned by TelephonyManager, kept in its original case; getSimCountry
     * upper-cases it only on return and reloads it whenever DebugFlags.shouldRefresh accepts the
     * current value.
     */
    public static String cachedSimCountry = "";
    /**
     * Raw network country, kept and refreshed the same way as cachedSimCountry, but by
     * getNetworkCountry.
     */
    public static String cachedNetworkCountry = "";
    /**
     * When non-empty, getLocaleCountry returns this value as is (not upper-cased) without asking
     * the locale.
     */
    public static String cachedCountry;
    /**
     * Written at the end of each full getRegion pass; returned only when both preference reads and
     * overrideRegion are empty.
     */
    public static String cachedRegion;
    /**
     * Written by getFingerprint and reset to empty by setOverrideId; an empty value makes
     * getFingerprint rebuild it from the device sources.
     */
    public static String cachedFingerprint;

    static {
        // decoded values that are not kept
        ChatUtils.decoderB.decode(new byte[]{-116, -90}, new byte[]{-50, -29});
        ChatUtils.decoderB.decode(new byte[]{-1, 108}, new byte[]{-67, 43});
        ChatUtils.decoderB.decode(new byte[]{-1, 41}, new byte[]{-68, 115});
        ChatUtils.decoderB.decode(new byte[]{-28, 119}, new byte[]{-96, 60});
        ChatUtils.decoderB.decode(new byte[]{-106, -60}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{-77, 93}, new byte[]{-10, 24});
        ChatUtils.decoderB.decode(new byte[]{-112, -101}, new byte[]{-39, -34});
        ChatUtils.decoderB.decode(new byte[]{-102, 35}, new byte[]{-35, 113});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{-70, -14}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{72, 104}, new byte[]{1, 60});
        ChatUtils.decoderB.decode(new byte[]{-43, 115}, new byte[]{-106, 42});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-80, -62});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{-103, -70}, new byte[]{-47, -17});
        ChatUtils.decoderB.decode(new byte[]{3, 112}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{-119, 16}, new byte[]{-39, 68});
        ChatUtils.decoderB.decode(new byte[]{-64, 3}, new byte[]{-110, 76});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-71, -4});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{53, 121});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Entries that isSpecialCode matches against. It compares the upper-cased, trimmed input with
     * exact equality, so an entry only matches if it is itself upper-case with no surrounding
     * spaces.
     */
    public static final String[] specialCodes = new String[]{
            ChatUtils.decoderB.decode(new byte[]{-39, -23}, new byte[]{-119, -94}),
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-82, -38}),
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}),
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}),
            ChatUtils.decoderB.decode(new byte[]{-100, -92}, new byte[]{-51, -27}),
            ChatUtils.decoderB.decode(new byte[]{-79, -48}, new byte[]{}),
            ChatUtils.decoderB.decode(new byte[]{105, 108}, new byte[]{37, 46}),
            ChatUtils.decoderB.decode(new byte[]{52, 72}, new byte[]{}),
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}),
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-95, -36}),
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}),
            ChatUtils.decoderB.decode(new byte[]{48, 111}, new byte[]{}),
            ChatUtils.decoderB.decode(new byte[]{-93, 66}, new byte[]{-25, 24}),
            ChatUtils.decoderB.decode(new byte[]{-73, 62}, new byte[]{-6, 127}),
            ChatUtils.decoderB.decode(new byte[]{-76, 82}, new byte[]{-32, 28}),
            ChatUtils.decoderB.decode(new byte[]{-107, -102}, new byte[]{-48, -35}),
            ChatUtils.decoderB.decode(new byte[]{-101, 89}, new byte[]{-41, 0}),
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{97, 99}),
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})
    };

    static {
        new ArrayList<>();
    }

    /**
     * Starts empty; the first isSpecialCode call replaces it with a fixed-size list view over
     * specialCodes. Because it is public and non-final, assigning any non-empty list here changes
     * what isSpecialCode matches.
     */
    public static List<String> specialCodeList = new ArrayList<>();
    /**
     * Filled during class initialisation with 48 three-digit values in ascending order, from 202
     * to 750.
     */
    public static final List<Integer> mobileCountryCodes = new ArrayList<>();

    static {
        mobileCountryCodes.add(202);
        mobileCountryCodes.add(204);
        mobileCountryCodes.add(206);
        mobileCountryCodes.add(208);
        mobileCountryCodes.add(214);
        mobileCountryCodes.add(216);
        mobileCountryCodes.add(219);
        mobileCountryCodes.add(222);
        mobileCountryCodes.add(226);
        mobileCountryCodes.add(230);
        mobileCountryCodes.add(231);
        mobileCountryCodes.add(232);
        mobileCountryCodes.add(234);
        mobileCountryCodes.add(235);
        mobileCountryCodes.add(238);
        mobileCountryCodes.add(240);
        mobileCountryCodes.add(242);
        mobileCountryCodes.add(244);
        mobileCountryCodes.add(246);
        mobileCountryCodes.add(247);
        mobileCountryCodes.add(248);
        mobileCountryCodes.add(260);
        mobileCountryCodes.add(262);
        mobileCountryCodes.add(266);
        mobileCountryCodes.add(268);
        mobileCountryCodes.add(270);
        mobileCountryCodes.add(272);
        mobileCountryCodes.add(273);
        mobileCountryCodes.add(278);
        mobileCountryCodes.add(280);
        mobileCountryCodes.add(284);
        mobileCountryCodes.add(288);
        mobileCountryCodes.add(290);
        mobileCountryCodes.add(293);
        mobileCountryCodes.add(295);
        mobileCountryCodes.add(308);
        mobileCountryCodes.add(340);
        mobileCountryCodes.add(346);
        mobileCountryCodes.add(348);
        mobileCountryCodes.add(350);
        mobileCountryCodes.add(354);
        mobileCountryCodes.add(376);
        mobileCountryCodes.add(543);
        mobileCountryCodes.add(546);
        mobileCountryCodes.add(547);
        mobileCountryCodes.add(647);
        mobileCountryCodes.add(742);
        mobileCountryCodes.add(750);
    }

    /**
     * Returns "" for a null or empty key. Otherwise it joins the base URL, an unmasked fixed path
     * prefix, the key upper-cased and then trimmed, and an unmasked fixed suffix. For example, a
     * key of " ab " is inserted as "AB". The upper-casing uses the default locale.
     */
    public static String buildKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        StringBuilder builder = new StringBuilder().append(UrlConfig.getBaseUrl());
        // XOR-masked path parts
        byte[] prefix = {};
        byte[] prefixKey = {45, 0};
        // Unmasks by XOR-ing byte i with prefixKey[i mod 2]. k runs 0,1,0,1…, so bytes 0, 2, 4…
        // take prefixKey[0] and bytes 1, 3, 5… take prefixKey[1].
        for (int i = 0, k = 0; i < 14; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        builder.append(new String(prefix, StandardCharsets.UTF_8)).append(key.toUpperCase().trim());
        byte[] suffix = {};
        byte[] suffixKey = {-19, -1};
        // Same repeating two-byte XOR as the prefix, but the bound is the array's own length, so
        // an empty suffix adds nothing.
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        return builder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
    }

    /**
     * Builds the URL the same way as buildKey but only trims the key and keeps its case, so " ab "
     * is inserted as "ab". It uses its own masked prefix and suffix.
     */
    public static String buildKeyRaw(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        StringBuilder builder = new StringBuilder().append(UrlConfig.getBaseUrl());
        byte[] prefix = {};
        byte[] prefixKey = {108, -22};
        for (int i = 0, k = 0; i < 23; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        builder.append(new String(prefix, StandardCharsets.UTF_8)).append(key.trim());
        byte[] suffix = {};
        byte[] suffixKey = {102, -37};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        return builder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
    }

    // Stored preference first, then override, stored country, SIM, network and locale.
    public static String getRegion() {
        String region = null;
        // Any failure while reading preferences is printed and leaves region null, so the chain
        // falls through to the next source.
        try {
            region = Preferences.getInstance(AppManager.application).getString(Preferences.keyRegion, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        if (!TextUtils.isEmpty(overrideRegion)) {
            return overrideRegion;
        }
        try {
            region = Preferences.getInstance(AppManager.application).getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        // Checked only after both preference reads and the override, so a region stored later in
        // preferences replaces the cache without needing to clear it.
        if (!TextUtils.isEmpty(cachedRegion)) {
            return cachedRegion;
        }
        // The network country is only tried when a SIM is present and its country is empty. With
        // no SIM, the chain goes straight from the cache to the locale. Example: hasSim true, SIM
        // country "", network "XY" gives "XY".
        if (hasSim()) {
            region = getSimCountry();
            byte[] simLabel = {};
            byte[] simKey = {-58, -10};
            for (int i = 0, k = 0; i < 20; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                simLabel[i] ^= simKey[k];
            }
            logDebug(new String(simLabel, StandardCharsets.UTF_8) + region);
            if (TextUtils.isEmpty(region)) {
                region = getNetworkCountry();
            }
        }
        byte[] networkLabel = {};
        byte[] networkKey = {-83, -81};
        for (int i = 0, k = 0; i < 20; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            networkLabel[i] ^= networkKey[k];
        }
        // The trace line is built and sent on every pass, but logDebug drops it unless debugging
        // is enabled.
        logDebug(new String(networkLabel, StandardCharsets.UTF_8) + region);
        if (TextUtils.isEmpty(region)) {
            region = getLocaleCountry();
        }
        byte[] localeLabel = {};
        byte[] localeKey = {11, 78};
        for (int i = 0, k = 0; i < 20; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            localeLabel[i] ^= localeKey[k];
        }
        logDebug(new String(localeLabel, StandardCharsets.UTF_8) + region);
        // unknownValue is the floor of the chain, so whatever reaches this point gets cached as
        // the region.
        if (TextUtils.isEmpty(region)) {
            region = unknownValue;
        }
        // Caching here means later calls skip the telephony and locale lookups while the
        // preference reads stay empty.
        cachedRegion = region;
        return cachedRegion;
    }

    /**
     * Takes effect on the next getRegion call without clearing cachedRegion, because the override
     * is checked before the cache. A region stored in preferences still wins over it.
     */
    public static void setOverrideRegion(String region) {
        overrideRegion = region;
    }

    /**
     * Returns cachedCountry untouched when it is set. Otherwise it reads the country of
     * LocaleHolder's locale and upper-cases it, falling back to unknownValue when that is empty.
     * The locale result is never stored in cachedCountry, so each call reads the locale again.
     */
    public static String getLocaleCountry() {
        byte[] cachedLabel = {};
        byte[] cachedKey = {-72, 37};
        for (int i = 0, k = 0; i < cachedLabel.length; i++, k++) {
            if (k >= cachedKey.length) {
                k = 0;
            }
            cachedLabel[i] ^= cachedKey[k];
        }
        logDebug(new String(cachedLabel, StandardCharsets.UTF_8) + cachedCountry);
        if (!TextUtils.isEmpty(cachedCountry)) {
            return cachedCountry;
        }
        String country = LocaleHolder.getLocale().getCountry();
        byte[] localeLabel = {};
        byte[] localeKey = {-108, -47};
        for (int i = 0, k = 0; i < localeLabel.length; i++, k++) {
            if (k >= localeKey.length) {
                k = 0;
            }
            localeLabel[i] ^= localeKey[k];
        }
        logDebug(new String(localeLabel, StandardCharsets.UTF_8) + country);
        return !TextUtils.isEmpty(country) ? country.toUpperCase() : unknownValue;
    }

    /**
     * Asks TelephonyManager for the network country only when DebugFlags.shouldRefresh accepts the
     * cached value, and stores the raw value. It returns that value upper-cased, or "" for null or
     * empty. Exceptions from the service lookup are not caught here and reach the caller.
     */
    public static String getNetworkCountry() {
        if (DebugFlags.shouldRefresh(cachedNetworkCountry)) {
            byte[] serviceName = {};
            byte[] serviceKey = {-64, 35};
            for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
                if (k >= serviceKey.length) {
                    k = 0;
                }
                serviceName[i] ^= serviceKey[k];
            }
            // The service name passed to getSystemService is unmasked from bytes with the same
            // repeating two-byte XOR used elsewhere in this class.
            cachedNetworkCountry =
                    ((TelephonyManager) AppManager.application.getSystemService(
                            new String(serviceName, StandardCharsets.UTF_8)))
                            .getNetworkCountryIso();
        }
        byte[] label = {};
        byte[] labelKey = {-116, -64};
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        logDebug(new String(label, StandardCharsets.UTF_8) + cachedNetworkCountry);
        return !TextUtils.isEmpty(cachedNetworkCountry) ? cachedNetworkCountry.toUpperCase() : "";
    }

    /**
     * Clearing the cache forces the next getFingerprint to rebuild, so the new id is seen there
     * when SIM and network give nothing. A value stored under the preference key is still returned
     * ahead of it.
     */
    public static void setOverrideId(String id) {
        overrideId = id;
        cachedFingerprint = "";
    }

    /**
     * Mirrors getNetworkCountry but reads getSimCountryIso into cachedSimCountry. It returns the
     * value upper-cased, or "" when empty, and lets lookup exceptions reach the caller.
     */
    public static String getSimCountry() {
        if (DebugFlags.shouldRefresh(cachedSimCountry)) {
            byte[] serviceName = {};
            byte[] serviceKey = {-103, 102};
            for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
                if (k >= serviceKey.length) {
                    k = 0;
                }
                serviceName[i] ^= serviceKey[k];
            }
            cachedSimCountry =
                    ((TelephonyManager) AppManager.application.getSystemService(
                            new String(serviceName, StandardCharsets.UTF_8)))
                            .getSimCountryIso();
        }
        byte[] label = {};
        byte[] labelKey = {88, 101};
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        logDebug(new String(label, StandardCharsets.UTF_8) + cachedSimCountry);
        return !TextUtils.isEmpty(cachedSimCountry) ? cachedSimCountry.toUpperCase() : "";
    }

    /**
     * Returns the stored preference value, then the cache. Otherwise it tries the SIM country,
     * then the network country (only when a SIM is present), then overrideId, then the locale,
     * then unknownValue. Unlike getRegion, the override comes after the telephony sources here. sb
     * collects a labelled, space-separated record of each source tried. That record goes to
     * FileLogger.logEvent on every rebuild, whatever the debug flag.
     */
    public static String getFingerprint() {
        String fingerprint = null;
        try {
            fingerprint = Preferences.getInstance(AppManager.application).getString(Preferences.keyRegion, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(fingerprint)) {
            return fingerprint;
        }
        if (!TextUtils.isEmpty(cachedFingerprint)) {
            return cachedFingerprint;
        }
        StringBuilder sb = new StringBuilder();
        // The SIM label and value are appended even when the SIM country is empty, so the record
        // shows that the SIM was tried.
        if (hasSim()) {
            fingerprint = getSimCountry();
            byte[] simLabel = {};
            byte[] simKey = {-121, -111};
            for (int i = 0, k = 0; i < 4; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                simLabel[i] ^= simKey[k];
            }
            sb.append(new String(simLabel, StandardCharsets.UTF_8));
            sb.append(fingerprint);
            sb.append(" ");
            if (TextUtils.isEmpty(fingerprint)) {
                fingerprint = getNetworkCountry();
                byte[] networkLabel = {};
                byte[] networkKey = {24, -118};
                for (int i = 0, k = 0; i < 8; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    networkLabel[i] ^= networkKey[k];
                }
                a_2.A(sb, new String(networkLabel, StandardCharsets.UTF_8), fingerprint, " ");
            }
        }
        // Each later fallback runs only while the value is still empty, so every source after the
        // first non-empty one is skipped and left out of the record.
        if (TextUtils.isEmpty(fingerprint)) {
            fingerprint = overrideId;
            byte[] overrideLabel = {};
            byte[] overrideKey = {-45, 117};
            for (int i = 0, k = 0; i < 5; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                overrideLabel[i] ^= overrideKey[k];
            }
            a_2.A(sb, new String(overrideLabel, StandardCharsets.UTF_8), fingerprint, " ");
        }
        if (TextUtils.isEmpty(fingerprint)) {
            fingerprint = getLocaleCountry();
            byte[] localeLabel = {};
            byte[] localeKey = {-114, -86};
            for (int i = 0, k = 0; i < 7; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                localeLabel[i] ^= localeKey[k];
            }
            a_2.A(sb, new String(localeLabel, StandardCharsets.UTF_8), fingerprint, " ");
        }
        // Unlike the branches above, this one appends the label and value directly with no
        // trailing space, because nothing is appended after it.
        if (TextUtils.isEmpty(fingerprint)) {
            fingerprint = unknownValue;
            byte[] defaultLabel = {};
            byte[] defaultKey = {59, -70};
            for (int i = 0, k = 0; i < 8; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                defaultLabel[i] ^= defaultKey[k];
            }
            sb.append(new String(defaultLabel, StandardCharsets.UTF_8));
            sb.append(fingerprint);
        }
        byte[] eventName = {};
        byte[] eventKey = {-13, 121};
        for (int i = 0, k = 0; i < 11; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            eventName[i] ^= eventKey[k];
        }
        FileLogger.logEvent(new String(eventName, StandardCharsets.UTF_8), sb.toString());
        // Caching here means later calls return this value until setOverrideId clears it or a
        // preference value appears.
        cachedFingerprint = fingerprint;
        return cachedFingerprint;
    }

    /**
     * Null or empty input gives false. Otherwise the input is compared with unknownValue, ignoring
     * case.
     */
    public static boolean isDefaultCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        return country.equalsIgnoreCase(unknownValue);
    }

    /**
     * Null or empty input gives false. Otherwise it unmasks a fixed two-byte code by XOR-ing each
     * byte with the matching byte of codeKey, then compares the input with it, ignoring case. The
     * isCode methods below follow the same pattern, each with its own bytes.
     */
    public static boolean isCodeOne(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        byte[] code = {-116, -58};
        byte[] codeKey = {-50, -108};
        for (int i = 0, k = 0; i < code.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            code[i] ^= codeKey[k];
        }
        return country.equalsIgnoreCase(new String(code, StandardCharsets.UTF_8));
    }

    /**
     * True when the input equals any of three decoded values, ignoring case. Null or empty input
     * gives false.
     */
    public static boolean isAnyKnownCode(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        return country.equalsIgnoreCase(ChatUtils.decoderB.decode(new byte[]{68, -60}, new byte[]{}))
                || country.equalsIgnoreCase(ChatUtils.decoderB.decode(new byte[]{16, 84}, new byte[]{}))
                || country.equalsIgnoreCase(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Same unmask-and-compare pattern as isCodeOne, using its own code and key bytes.
     */
    public static boolean isCodeThree(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        byte[] code = {-49, -42};
        byte[] codeKey = {-117, -109};
        for (int i = 0, k = 0; i < code.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            code[i] ^= codeKey[k];
        }
        return country.equalsIgnoreCase(new String(code, StandardCharsets.UTF_8));
    }

    /**
     * Same unmask-and-compare pattern as isCodeOne, using its own code and key bytes.
     */
    public static boolean isCodeFour(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        byte[] code = {116, 1};
        byte[] codeKey = {61, 79};
        for (int i = 0, k = 0; i < code.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            code[i] ^= codeKey[k];
        }
        return country.equalsIgnoreCase(new String(code, StandardCharsets.UTF_8));
    }

    /**
     * Same unmask-and-compare pattern as isCodeOne, using its own code and key bytes.
     */
    public static boolean isCodeFive(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        byte[] code = {-105, -98};
        byte[] codeKey = {-34, -38};
        for (int i = 0, k = 0; i < code.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            code[i] ^= codeKey[k];
        }
        return country.equalsIgnoreCase(new String(code, StandardCharsets.UTF_8));
    }

    /**
     * Same unmask-and-compare pattern as isCodeOne, using its own code and key bytes.
     */
    public static boolean isCodeSix(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        byte[] code = {-75, -72};
        byte[] codeKey = {-4, -22};
        for (int i = 0, k = 0; i < code.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            code[i] ^= codeKey[k];
        }
        return country.equalsIgnoreCase(new String(code, StandardCharsets.UTF_8));
    }

    /**
     * Same unmask-and-compare pattern as isCodeOne, using its own code and key bytes.
     */
    public static boolean isCodeSeven(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        byte[] code = {-23, 68};
        byte[] codeKey = {-93, 20};
        for (int i = 0, k = 0; i < code.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            code[i] ^= codeKey[k];
        }
        return country.equalsIgnoreCase(new String(code, StandardCharsets.UTF_8));
    }

    // Offers go to accounts other than type 1, outside the special regions
    public static boolean isEligibleUser(int accountType) {
        // Account type 1 short-circuits to false before getRegion runs. Any other type triggers
        // the full region chain, which may query telephony and fill cachedRegion.
        return accountType != 1 && !isSpecialCode(getRegion());
    }

    /**
     * Null or empty input gives false. Otherwise the input is upper-cased and trimmed, so " xy" is
     * tested as "XY", and looked up by a linear contains in specialCodeList, which is built from
     * specialCodes on first use.
     */
    public static boolean isSpecialCode(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        // The specialCodes array is non-empty, so this replacement happens on the first call and
        // the list is then reused.
        if (specialCodeList.isEmpty()) {
            specialCodeList = Arrays.asList(specialCodes);
        }
        return specialCodeList.contains(country.toUpperCase().trim());
    }

    /**
     * Same unmask-and-compare pattern as isCodeOne, using its own code and key bytes.
     */
    public static boolean isCodeEight(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        byte[] code = {-85, -50};
        byte[] codeKey = {-1, -103};
        for (int i = 0, k = 0; i < code.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            code[i] ^= codeKey[k];
        }
        return country.equalsIgnoreCase(new String(code, StandardCharsets.UTF_8));
    }

    /**
     * Same unmask-and-compare pattern as isCodeOne, using its own code and key bytes.
     */
    public static boolean isCodeNine(String country) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        byte[] code = {-14, 112};
        byte[] codeKey = {-92, 62};
        for (int i = 0, k = 0; i < code.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            code[i] ^= codeKey[k];
        }
        return country.equalsIgnoreCase(new String(code, StandardCharsets.UTF_8));
    }

    /**
     * Callers build their message before this check, so the label work is done even when debugging
     * is off. Logging failures are printed and swallowed, so tracing never breaks the lookup that
     * called it.
     */
    public static void logDebug(String message) {
        if (DebugFlags.debugEnabled) {
            try {
                FileLogger.logEvent(logTag, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when TelephonyManager reports a non-empty SIM operator string. An empty result, or
     * any exception while getting the service or reading it, gives false, and the exception is
     * logged through logDebug.
     */
    public static boolean hasSim() {
        try {
            byte[] serviceName = {};
            byte[] serviceKey = {-44, 20};
            for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
                if (k >= serviceKey.length) {
                    k = 0;
                }
                serviceName[i] ^= serviceKey[k];
            }
            TelephonyManager telephonyManager =
                    (TelephonyManager) AppManager.application.getSystemService(
                            new String(serviceName, StandardCharsets.UTF_8));
            // Despite the variable name, this holds the SIM operator, not the network operator.
            String networkOperator = telephonyManager.getSimOperator();
            byte[] label = {};
            byte[] labelKey = {3, -39};
            for (int i = 0, k = 0; i < label.length; i++, k++) {
                if (k >= labelKey.length) {
                    k = 0;
                }
                label[i] ^= labelKey[k];
            }
            logDebug(new String(label, StandardCharsets.UTF_8) + networkOperator);
            if (!TextUtils.isEmpty(networkOperator)) {
                return true;
            }
        } catch (Exception e) {
            byte[] label = {};
            byte[] labelKey = {31, 114};
            for (int i = 0, k = 0; i < label.length; i++, k++) {
                if (k >= labelKey.length) {
                    k = 0;
                }
                label[i] ^= labelKey[k];
            }
            logDebug(new String(label, StandardCharsets.UTF_8) + e);
            e.printStackTrace();
        }
        return false;
    }
}
