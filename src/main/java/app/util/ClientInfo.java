/*
 * Builds one JSON snapshot of the signed-in user, the device, the locale, the location and the
 * network, and keeps it in static fields shared by every instance. buildInfo returns the cached
 * object while lastValidText is non-empty and equals the current user token. Otherwise it fills a
 * new object in three stages: it may first replace province and city from a reverse-geocoded
 * location, then adds profile fields or placeholders, then adds device and configuration fields.
 * The small mapping methods turn login type, gender text and level values into the numeric codes
 * stored as values.
 */
package app.util;

import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.device.DeviceIds;
import app.process.StringKeys;
import app.dialog6.AppServiceImpl;
import app.session.UserManager;
import app.session.UserProfile;
import app.stream.DeviceNetInfo;
import app.util4.BitFormatter;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.login.presenter.ILoginRunner;

import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import org.json.JSONObject;

public class ClientInfo {
    /**
     * Holds the initial province value from the static block; buildInfo overwrites it from the
     * device location only while both province and city still equal the values it compares them
     * against, so once one is replaced, later calls keep it.
     */
    public static String province;
    public static String city;
    /**
     * Reassigned to a fresh object before any field is filled, so an exception partway through
     * leaves a partly filled object cached and returned.
     */
    public static JSONObject infoCache;
    /**
     * Set only from a nickname that passes matchesPattern, yet compared with the user token when
     * deciding whether infoCache can be reused.
     */
    public static String lastValidText;

    static {
        byte[] seed = {};
        XorCodec codec = BitFormatter.codec;
        codec.decode(seed, new byte[]{});
        province = codec.decode(new byte[]{-67, -51}, new byte[]{-112, -4});
        city = codec.decode(new byte[]{-112, -47}, new byte[]{-67, -32});
        infoCache = null;
        lastValidText = "";
    }

    /**
     * Returns false for null or empty input, and also when anything throws while the pattern is
     * built or applied; otherwise it returns String.matches, which needs the whole string to
     * match, not just a part of it.
     */
    public static boolean matchesPattern(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        try {
            String s = input.toString();
            // XOR-decode the pattern with a repeating two-byte key
            byte[] tmp = {};
            byte[] key = new byte[2];
            key[0] = (byte) -88;
            key[1] = (byte) 74;
            for (int i = 0; i < 6; i++) tmp[i] = (byte) (tmp[i] ^ key[i % key.length]);
            return s.matches(new String(tmp, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // treated as no match
        }
        return false;
    }

    /**
     * Compares the text with three strings from BitFormatter.codec and returns -1, 0 or 1 for the
     * first, second or third; null, empty or unmatched text gives -2, which is what the
     * placeholder call with "" in buildInfo produces.
     */
    public final byte parseGenderCode(String str) {
        if (str != null && !str.isEmpty()) {
            XorCodec codec = BitFormatter.codec;
            if (TextUtils.equals(codec.decode(new byte[]{92, -2}, new byte[]{}), str)) {
                return (byte) -1;
            }
            if (TextUtils.equals(codec.decode(new byte[]{-58}, new byte[]{}), str)) {
                return (byte) 0;
            }
            if (TextUtils.equals(codec.decode(new byte[]{80}, new byte[]{}), str)) {
                return (byte) 1;
            }
        }
        return (byte) -2;
    }

    /**
     * Maps LOGIN_TYPE.value to a login code, for example 101 to 1, 103 to 2, and 104, 106 and 107
     * all to 6; 100 and any value not listed give 100. A null loginType throws, which buildInfo's
     * catch absorbs, leaving a partial object.
     */
    public final int toLoginCode(ILoginRunner.LOGIN_TYPE loginType) {
        int type = loginType.value;
        if (type == 100) {
            return 100;
        }
        if (type == 101) {
            return 1;
        }
        if (type == 103) {
            return 2;
        }
        if (type == 102) {
            return 3;
        }
        if (type == 105) {
            return 5;
        }
        if (type == 104 || type == 106 || type == 107) {
            return 6;
        }
        if (type == 108) {
            return 9;
        }
        if (type == 110) {
            return 11;
        }
        return 100;
    }

    public JSONObject buildInfo() {
        // A cache hit needs all three checks; with an empty lastValidText every call rebuilds the
        // object.
        if (infoCache != null && !TextUtils.isEmpty(lastValidText)
                && TextUtils.equals(lastValidText, UserManager.getInstance().getToken())) {
            return infoCache;
        }

        infoCache = new JSONObject();
        try {
            // Location lookup runs only while both fields still hold their default values, so a
            // device whose address was already resolved is not geocoded again.
            if (TextUtils.equals(province, BitFormatter.decryptA(new byte[]{}, new byte[]{}))
                    && TextUtils.equals(city, BitFormatter.decryptA(new byte[]{}, new byte[]{}))) {
                Location location = ((AppServiceImpl) AppManager.getService()).getLocation();
                if (location != null) {
                    double lat = location.getLatitude(), lon = location.getLongitude();
                    String addr = ((AppServiceImpl) AppManager.getService()).getAddress(lat, lon);
                    // The null test comes first because TextUtils.isEmpty alone would pass null
                    // through to split.
                    if (addr != null && !TextUtils.isEmpty(addr)) {
                        String[] parts = addr.split(BitFormatter.decryptA(new byte[]{}, new byte[]{}));
                        // Two or more pieces set province to the first and city to the second, and
                        // extra pieces are dropped; a single piece changes only city, and province
                        // keeps its old value.
                        if (parts.length > 1) {
                            province = parts[0];
                            city = parts[1];
                        } else if (parts.length == 1) {
                            city = parts[0];
                        }
                    }
                }
            }

            Configuration config = AppManager.getApplication().getResources().getConfiguration();
            // Stores 12 plus the whole hours of the raw offset, which excludes daylight saving;
            // UTC+8 gives 28,800,000 / 3,600,000 = 8, so 20, UTC-5 gives 7, and UTC+5:30 truncates
            // to 5, giving 17.
            long timeZoneOffset = 12L + (TimeZone.getDefault().getRawOffset() / 3600000L);
            UserProfile profile = UserManager.getInstance().getCurrentUser();

            // The nickname is written only when it passes matchesPattern, and only then is
            // lastValidText updated; a missing profile or a failing nickname writes an empty
            // string.
            if (profile == null) {
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "");
            } else if (matchesPattern(profile.nickname)) {
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.nickname);
                lastValidText = profile.nickname;
            } else {
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "");
            }

            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), config.locale.getLanguage());

            // Both branches write fifteen entries, the real profile values when the level is set
            // and a profile exists, and fixed placeholders otherwise, so the object has the same
            // entry count either way.
            if (UserManager.getInstance().isLevelSet() && profile != null) {
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), toLoginCode(profile.loginType));
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.regionCode);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.userId);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.roomDesc);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.signature);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), parseGenderCode(profile.gender));
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.wealthLevel);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.tag);
                // getCharm is cast to int before being stored, so any fractional part is dropped.
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), (int) profile.getCharm());
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.age2);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.registerTime);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.liveCount);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.age);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), profile.birthday);
                // mapGenderValue turns a vipLevel of 0 into 2, 1 into 1 and anything else into -1.
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), mapGenderValue(profile.vipLevel));
            } else {
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "");
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), BitFormatter.decryptA(new byte[]{}, new byte[]{}));
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), BitFormatter.decryptA(new byte[]{}, new byte[]{}));
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "");
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), parseGenderCode(""));
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), -1);
                // mapGenderValue(-1) yields -1, matching the other numeric placeholders.
                infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), mapGenderValue(-1));
            }

            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), CommonsSDK.getInfo(AppManager.getApplication()));
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), 1);
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), BitFormatter.decryptA(new byte[]{}, new byte[]{}));
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), BitFormatter.decryptA(new byte[]{}, new byte[]{}));
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), province);
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), city);
            // Stored as a string, not a number, as are the network type, SDK level and the mcc and
            // mnc values below.
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "" + timeZoneOffset);
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "" + DeviceNetInfo.getProviderType());
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), StringKeys.getDecodedKey());
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), Build.BRAND);
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), Build.MODEL);
            String screenKey = BitFormatter.decryptA(new byte[]{}, new byte[]{});
            boolean ready = AppManager.ready;
            // Width and height are joined by a separator string into one value.
            infoCache.put(screenKey,
                    ScreenUtils.getDisplayWidth() + BitFormatter.decryptA(new byte[]{}, new byte[]{}) + ScreenUtils.getDisplayHeight());
            // replaceAll treats the separator as a regular expression and removes every match from
            // the serial before storing it.
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), DeviceIds.getSerial().replaceAll(BitFormatter.decryptA(new byte[]{}, new byte[]{}), ""));
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "" + Build.VERSION.SDK_INT);
            // Android reports mcc and mnc as 0 when they are undefined, so the stored text is "0"
            // in that case.
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "" + config.mcc);
            infoCache.put(BitFormatter.decryptA(new byte[]{}, new byte[]{}), "" + config.mnc);
        } catch (Exception e) {
            // return whatever was collected so far
        }
        // Returns the cached object even after a failure, with only the entries written before the
        // exception.
        return infoCache;
    }

    public final int mapGenderValue(int v) {
        if (v == 0) return 2;
        if (v == 1) return 1;
        return -1;
    }
}
