/*
 * Keeps the app's current language in static state and maps it to small integer codes, reports
 * whether the locale's language matches one fixed language, and detects right-to-left layouts.
 * refreshLanguage has to run before getLanguageCode: currentLanguage starts as null and is set
 * only by refreshLanguage, and getLanguageCode calls a method on it. logDeviceInfo also fills the
 * MediaUtils version cache when an application context exists.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.letter.service.DeviceInfo2;
import app.letter.service.LocaleHolder;
import app.text.StringUtils2;
import app.media2.MediaUtils;
import app.support2.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class LocaleUtils {

    /**
     * Set by each refreshLanguage call: true only when the locale language differed from the
     * stored one.
     */
    public static boolean languageChanged;
    public static String currentLanguage;

    static {
        byte[] data = {};
        byte[] key = {-23, -27};
        int i = 0;
        int k = 0;
        while (i < 3) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Checks the candidates in a fixed order and returns the code of the first match; a language
     * that matches none returns 0.
     */
    public static int getLanguageCode() {
        if (currentLanguage.contentEquals(ChatUtils.decoderB.decode(new byte[]{-4, 93}, new byte[]{}))) {
            return 2;
        }
        if (currentLanguage.contentEquals(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}))) {
            return 3;
        }
        if (currentLanguage.contentEquals(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}))) {
            return 4;
        }
        if (currentLanguage.contentEquals(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}))) {
            return 5;
        }
        if (currentLanguage.contentEquals(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}))) {
            return 6;
        }
        if (currentLanguage.contentEquals(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}))) {
            return 7;
        }
        if (currentLanguage.contentEquals(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}))) {
            return 8;
        }
        return 0;
    }

    public static void refreshLanguage() {
        isSystemLanguage();
        // The country is cached again on every call, whether or not the language changed.
        DeviceInfo2.cachedCountry = LocaleHolder.getLocale().getCountry();
        // For example, stored "en" with the locale still "en" gives false and nothing changes; a
        // locale of "ar" gives true and replaces the stored value. On the first call the stored
        // value is null, so the result is true.
        languageChanged = !TextUtils.equals(currentLanguage, LocaleHolder.getLocale().getLanguage());
        if (languageChanged) {
            currentLanguage = LocaleHolder.getLocale().getLanguage();
        }
    }

    public static boolean isSystemLanguage() {
        String language = LocaleHolder.getLocale().getLanguage();
        byte[] data = {12, -5};
        byte[] key = {109, -119};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // Case is ignored, and the target is normalized through a Locale before the comparison.
        return language.equalsIgnoreCase(
                new Locale(new String(data, StandardCharsets.UTF_8)).getLanguage());
    }

    public static void logDeviceInfo() {
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        LocaleHolder.getLocale().getLanguage();
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        Locale.getDefault().getLanguage();
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        String value = DeviceChecks.value;
        byte[] tag = {};
        byte[] tagKey = {101, 11};
        int i = 0;
        int k = 0;
        while (i < 8) {
            if (k >= 2) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
            i++;
            k++;
        }
        String tagText = new String(tag, StandardCharsets.UTF_8);
        byte[] message = {};
        byte[] messageKey = {90, -49};
        int j = 0;
        int m = 0;
        while (j < 13) {
            if (m >= 2) {
                m = 0;
            }
            message[j] ^= messageKey[m];
            j++;
            m++;
        }
        StringUtils2.log(tagText, new String(message, StandardCharsets.UTF_8), 2);
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        String model = Build.MODEL;
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        Context ctx = AppManager.application;
        // Without an application context the version lookup is skipped.
        if (ctx == null) {
            AppConstants.getScheme();
        } else {
            // Package info is read only while no version name is cached, and both the version code
            // and name are stored then.
            if (MediaUtils.cachedVersionName == null) {
                try {
                    PackageInfo packageInfo = ctx.getPackageManager().
                            getPackageInfo(ctx.getPackageName(), 0);
                    MediaUtils.cachedVersionCode = packageInfo.versionCode;
                    MediaUtils.cachedVersionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package is not found the method returns early and the cache stays
                    // empty, so the next call tries again.
                    return;
                }
            }
            String version = MediaUtils.cachedVersionName;
        }
    }

    public static boolean isRtl() {
        return isRtlLayout();
    }

    public static boolean isRtlLayout() {
        Locale loc = Locale.getDefault();
        // Uses the default locale's layout direction, so an Arabic or Hebrew default gives true.
        final int n = TextUtils.getLayoutDirectionFromLocale(loc);
        return n == View.LAYOUT_DIRECTION_RTL;
    }
}
