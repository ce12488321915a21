/*
 * Resolves country information for the device: a constant fallback string built once when the
 * class loads, the SIM's ISO country in upper case, and a pair that joins an upper-cased code with
 * a matching entry from a string-array resource. Every literal here comes from the same loop,
 * which XORs each data byte with a key byte whose index wraps back to zero. getCountryInfo takes a
 * value from DeviceInfo2 and scans the resource array for an entry whose second field equals it.
 * It returns that entry's first field, or a fixed first string paired with fallbackCountry when
 * there is no value or no match.
 */
package app.error2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.plusme.live.R;

import app.core3.AppManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.res.ResourceProvider;

import app.letter.service.DeviceInfo2;

public class CountryUtils {

    /**
     * Set once in the static block and read by getCountryInfo as the second element of both
     * fallback pairs.
     */
    public static final String fallbackCountry;

    static {
        // Decode the fallback country code in place
        byte[] data = {82};
        byte[] key = {99, 81};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Key bytes repeat cyclically: with a two-byte key, data indexes 0, 1, 2, 3 use key
        // indexes 0, 1, 0, 1.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        fallbackCountry = new String(data, charset);
    }

    public static String getSimCountry() {
        Context context = AppManager.getAppContext();
        byte[] data = {};
        byte[] key = {7, 118};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // A null service makes the method return an empty string rather than null.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(new String(data, charset));
        if (telephonyManager == null) {
            return "";
        }
        String simCountry = telephonyManager.getSimCountryIso();
        // A null ISO code comes back as null and an empty one as empty; only a non-empty code is
        // upper-cased, so "us" becomes "US".
        return simCountry == null || TextUtils.isEmpty(simCountry) ? simCountry : simCountry.toUpperCase();
    }

    public static Pair<String, String> getCountryInfo() {
        String localeCntry = DeviceInfo2.getFingerprint();
        // With no value from DeviceInfo2, the method returns the first fallback pair at once and
        // never reads the resource array.
        if (TextUtils.isEmpty(localeCntry)) {
            byte[] data = {75, 54};
            byte[] key = {30, 101};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return new Pair<>(new String(data, charset), fallbackCountry);
        }
        // Only this side is upper-cased, so array entries must already hold their codes in upper
        // case to match; both sides are trimmed in the comparison.
        String localeCntryCode = localeCntry.toUpperCase();
        String countryCodeDir = "";
        // Each entry must split into at least two fields, because index 1 is read without a length
        // check.
        String[] country_arr = ResourceProvider.getInstance().getStringArray(R.array.a);
        for (String country : country_arr) {
            byte[] separatorData = {-120};
            byte[] separatorKey = {-92, -105};
            int length = separatorData.length;
            int keyLength = separatorKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                separatorData[index] ^= separatorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // String.split treats the separator as a regular expression, and the separator is
            // rebuilt on every pass of the loop.
            String[] c_arr = country.split(new String(separatorData, charset));
            // The first match wins: if the second field of an entry trims to the same text as the
            // input code, that entry's first field is kept and the scan stops.
            if (c_arr[1].trim().equals(localeCntryCode.trim())) {
                countryCodeDir = c_arr[0];
                break;
            }
        }

        // When nothing matched, countryCodeDir stays empty and the result is a second fallback
        // pair, built from its own byte table and again paired with fallbackCountry.
        if (TextUtils.isEmpty(countryCodeDir)) {
            byte[] data = {25, -118};
            byte[] key = {76, -39};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return new Pair<>(new String(data, charset), fallbackCountry);
        } else {
            // In the matched case, the first element is the upper-cased input code and the second
            // is the first field of the matching entry.
            return new Pair<>(localeCntryCode, countryCodeDir);
        }
    }
}
