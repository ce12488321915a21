/*
 * Collects device and locale details for reporting: a Settings.System value, app version code,
 * country and language, and the SIM operator's MCC and MNC, read through the Android framework or
 * app helpers. getDeviceInfo joins several of these into one string, placing a label from
 * CryptoTables.decoder before each field. Most getters return null for a null Context instead of
 * throwing, while getAndroidId turns any exception into an empty string.
 */
package app.stats;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.media2.MediaUtils;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class DeviceInfo2 {
    public static final int MODE = 0;

    static {
        XorCodec decoder = CryptoTables.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Reads a Settings.System value whose name is built from the byte arrays below; any exception,
     * including one from a null ctx, is caught and yields an empty string.
     */
    public static String getAndroidId(Context ctx) {
        try {
            ContentResolver cr = ctx.getContentResolver();
            byte[] data = {};
            byte[] key = {-121, 88};
            int i = 0;
            int j = 0;
            while (i < 10) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return Settings.System.getString(cr, new String(data, charset));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Converts the MediaUtils result with String.valueOf, so a numeric 42 becomes "42".
     */
    public static String getVersionCode(Context ctx) {
        return String.valueOf(MediaUtils.getVersionCode(ctx));
    }

    public static String getLocale(Context c) {
        if (c == null) {
            return null;
        }

        // Country and language come from the same ResourceProvider locale; if either is empty the
        // method returns null rather than a partial string.
        String country = ResourceProvider.getInstance().getLocale().getCountry();
        String lang = ResourceProvider.getInstance().getLocale().getLanguage();

        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(lang)) {
            StringBuilder builder = TextBuilder.newBuilderWith(country);
            byte[] data = {-60};
            byte[] key = {-101, 21};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The result is country, then the one-byte separator built from data, then language,
            // so country US and language en give US, separator, en.
            String localeStr = builder.append(new String(data, charset)).append(lang).toString();
            localeStr.replace(" ", "");
            return localeStr;
        } else {
            return null;
        }
    }

    public static String getLanguageCode(Context c) {
        if (c == null) {
            return null;
        } else if (PrefsStore.getInstance(c) == null) {
            return null;
        } else {
            return ResourceProvider.getInstance().getLocale().getLanguage();
        }
    }

    public static String getMcc(Context c) {
        if (c == null) {
            return null;
        }
        byte[] data = {};
        byte[] key = {79, 8};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TelephonyManager tm = (TelephonyManager) c.getSystemService(new String(data, charset));
        String simOperator = tm.getSimOperator();
        // MCC is the first three characters of the SIM operator code; for an operator string such
        // as 310260 this returns 310, and shorter or null codes return null.
        return (simOperator != null && simOperator.length() >= 3) ? new StringBuilder().append(simOperator, 0, 3).toString() : null;
    }

    public static String getMnc(Context c) {
        if (c == null) {
            return null;
        }
        byte[] data = {};
        byte[] key = {15, -47};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TelephonyManager tm = (TelephonyManager) c.getSystemService(new String(data, charset));
        String simOperator = tm.getSimOperator();
        // MNC is the characters at positions 3 and 4 of the operator code, so 310260 gives 26;
        // codes shorter than five characters or null return null.
        return (simOperator != null && simOperator.length() >= 5) ? new StringBuilder().append(simOperator, 3, 5).toString() : null;
    }

    public static String getDeviceInfo(Context c) {
        if (c == null) {
            return null;
        }
        StringBuilder sbuf = new StringBuilder();
        XorCodec decoder = CryptoTables.decoder;

        // Fields appear in a fixed order of settings value, version code, constant, region and
        // language, each after a label from its own decoder.decode call; the settings value and
        // constant are appended even when empty.
        sbuf.append(decoder.decode(new byte[]{}, new byte[]{}) + getAndroidId(c));

        String versionCode = getVersionCode(c);
        // Version code is added only when non-empty, with spaces removed.
        if (!TextUtils.isEmpty(versionCode)) {
            sbuf.append(decoder.decode(new byte[]{}, new byte[]{}));
            sbuf.append(versionCode.replace(" ", ""));
        }

        sbuf.append(decoder.decode(new byte[]{}, new byte[]{}) + AppManager.getConstant());

        String region = app.letter.service.DeviceInfo2.getRegion();
        if (!TextUtils.isEmpty(region)) {
            sbuf.append(decoder.decode(new byte[]{}, new byte[]{}) + region);
        }

        String languageCode = getLanguageCode(c);
        if (!TextUtils.isEmpty(languageCode)) {
            sbuf.append(decoder.decode(new byte[]{}, new byte[]{}));
            sbuf.append(languageCode);
        }

        return sbuf.toString();
    }
}
