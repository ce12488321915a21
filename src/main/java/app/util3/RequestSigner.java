/*
 * Builds request signatures and nonces. signBundle collects four strings: two read from the
 * Bundle, one from CommonsSDK.m() and one decoded constant. It sorts and joins them with a decoded
 * separator, computes an HMAC of the result keyed by sign_key, and returns the hashStringHex
 * digest of that HMAC's hex text. generateNonce hashes CommonsSDK.m(), the current time in
 * milliseconds and a random string drawn from randomChars through randomInt. Constant strings are
 * recovered either by XORing byte arrays with a repeating two-byte key or through
 * CryptoTables.tableM.
 */
package app.util3;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.trusted.e_2;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class RequestSigner {
    public static Random random = null;
    /**
     * Alphabet for generateNonce. It must be non-empty, since randomInt(0, -1) would pass 0 to
     * nextInt, which throws IllegalArgumentException.
     */
    public static final String randomChars;

    static {
        byte[] chars = {};
        byte[] charsKey = {-28, -118};
        for (int i = 0, k = 0; i < chars.length; i++, k++) {
            if (k >= charsKey.length) {
                k = 0;
            }
            chars[i] ^= charsKey[k];
        }
        randomChars = new String(chars, StandardCharsets.UTF_8);
    }

    /**
     * Both bounds are inclusive: randomInt(6, 10) calls nextInt(5), which gives 0 to 4, then adds
     * 6 to give 6 to 10. max must be at least min. The SecureRandom is created on first use and
     * then reused.
     */
    public static int randomInt(int min, int max) {
        if (random == null) {
            random = new SecureRandom();
        }
        return random.nextInt(max - min + 1) + min;
    }

    public static String signBundle(Bundle bundle, String sign_key) {
        List<String> listData = new ArrayList<>();
        XorCodec tableM = CryptoTables.tableM;

        // String.valueOf turns a missing value into the text null, so this slot is never null.
        listData.add(String.valueOf(bundle.getString(tableM.decode(new byte[]{}, new byte[]{}))));
        // A missing or empty second value is entered as the empty string instead.
        if (TextUtils.isEmpty(bundle.getString(tableM.decode(new byte[]{}, new byte[]{})))) {
            listData.add("");
        } else {
            listData.add(bundle.getString(tableM.decode(new byte[]{}, new byte[]{})));
        }
        listData.add(CommonsSDK.m());
        listData.add(tableM.decode(new byte[]{}, new byte[]{}));

        // Sorting by String.compareTo, which compares UTF-16 code units, makes the signed string
        // independent of the order in which values were added.
        Collections.sort(listData, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareTo(t1);
            }
        });

        String signStr = "";
        // The separator goes between elements but not after the last, so values a and b give a,
        // separator, b.
        for (int i = 0; i < listData.size(); i++) {
            signStr = TextBuilder.of(signStr).append(listData.get(i)).toString();
            if (i != listData.size() - 1) {
                byte[] separator = {-43};
                byte[] separatorKey = {-87, -84};
                for (int j = 0, k = 0; j < separator.length; j++, k++) {
                    if (k >= separatorKey.length) {
                        k = 0;
                    }
                    separator[j] ^= separatorKey[k];
                }
                signStr = TextBuilder.of(signStr).append(new String(separator, StandardCharsets.UTF_8)).toString();
            }
        }

        byte[] suffix = {};
        byte[] suffixKey = {70, -22};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        String suffixStr = new String(suffix, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {-81, 116};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        e_2.b(builder, new String(prefix, StandardCharsets.UTF_8), signStr, suffixStr);

        String signCode = "";

        try {
            byte[] macName = {};
            byte[] macNameKey = {15, 103};
            for (int i = 0, k = 0; i < 10; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                macName[i] ^= macNameKey[k];
            }
            Mac mac = Mac.getInstance(new String(macName, StandardCharsets.UTF_8));
            // getBytes encodes with the platform default charset; a null sign_key throws here, and
            // the catch below handles it.
            byte[] keyBytes = sign_key.getBytes();
            byte[] keyAlgorithm = {};
            byte[] keyAlgorithmKey = {-8, -92};
            for (int i = 0, k = 0; i < 10; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                keyAlgorithm[i] ^= keyAlgorithmKey[k];
            }
            mac.init(new SecretKeySpec(keyBytes, new String(keyAlgorithm, StandardCharsets.UTF_8)));

            byte[] rawHmac = mac.doFinal(signStr.getBytes());
            StringBuilder hex = new StringBuilder();
            // Each byte is masked to 0 to 255 and left-padded to two hex digits, so 0x0A becomes
            // 0a rather than a.
            for (int i = 0; rawHmac != null && i < rawHmac.length; i++) {
                String oneHex = Integer.toHexString(rawHmac[i] & 0XFF);
                if (oneHex.length() == 1) {
                    hex.append('0');
                }
                hex.append(oneHex);
            }
            signCode = hex.toString().toLowerCase();

            System.out.println(signCode);
        } catch (Exception e) {
            byte[] message = {};
            byte[] messageKey = {120, -108};
            for (int i = 0, k = 0; i < 28; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            System.out.println(new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
        }

        // The returned value is a digest of the lowercase hex HMAC text, not of the raw HMAC
        // bytes.
        String mdStr = HashUtils.hashStringHex(signCode);

        return mdStr;
    }

    public static String generateNonce() {
        StringBuilder strNonce = new StringBuilder();
        strNonce.append(CommonsSDK.m());
        strNonce.append(System.currentTimeMillis());
        // Between 6 and 10 characters, each picked uniformly from randomChars, are appended after
        // the millisecond timestamp.
        int len = randomInt(6, 10);
        String randomStr = "";
        for (int i = 0; i < len; i++) {
            randomStr += randomChars.charAt(randomInt(0, randomChars.length() - 1));
        }
        strNonce.append(randomStr);

        return HashUtils.hashStringHex(strNonce.toString());
    }
}
