/*
 * Signs request parameters and decrypts encrypted responses. signParams flattens a Map or Bundle
 * into one key-value string, then computeSign wraps it in two salts around a secret taken from the
 * params' sign entry and hashes it to hex. decryptResponse strips a known prefix from a response
 * and decrypts the rest with a key and IV derived from the last five characters of the session
 * key, returning JSON text, the raw input, an error string or null. The key and salt strings are
 * built once in the static initializer, and the two signing methods are synchronized on the class.
 */
package net.alveto;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.beldetia.common.util.NetworkUtil;

import app.ads.query.Logger2;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.share3.AppConstants;
import app.sign.SignCodecs;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util3.HashUtils;
import app.util3.LogSink;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public  class ParamSigner {
    public static final String PARAM_PAIR_SEPARATOR;

    public static final String ALGO_RESULT_PLACEHOLDER;

    public static final String sign;

    public static final String app_version;

    public static final String platform_key;

    public static final String device_key;

    public static final String token_key;

    public static final String session_key;

    public static final String uid_key;

    public static final String app_id_key;

    public static final String channel_key;

    public static final String os_key;

    public static final String enc_key_prefix;

    public static final String error_msg_null_input;

    public static final String error_msg_session_short;

    public static final String error_msg_null_param;

    public static final String error_msg_empty_json;

    public static final String enc_salt_prefix;

    public static final String enc_salt_suffix;

    /**
     * Unlike the other strings this one is not final, so code elsewhere may replace its initial
     * value.
     */
    public static String global_user_session;

    public static final String tag = ParamSigner.class.getSimpleName();

    // the request mode that the settings page toggles; signRequest adds it to every signed request
    public static final String extraKey = "mode";
    /**
     * volatile so a value written on one thread is seen by signing on another without locking.
     */
    public static volatile String extraValue = "";

    static {
        XorCodec codec = SignCodecs.codec;
        codec.decode(new byte[0], new byte[0]);
        PARAM_PAIR_SEPARATOR = codec.decode(new byte[0], new byte[0]);
        codec.decode(new byte[0], new byte[0]);
        codec.decode(new byte[0], new byte[0]);
        ALGO_RESULT_PLACEHOLDER = codec.decode(new byte[0], new byte[0]);
        sign = codec.decode(new byte[0], new byte[0]);
        app_version = codec.decode(new byte[0], new byte[0]);
        platform_key = codec.decode(new byte[0], new byte[0]);
        device_key = codec.decode(new byte[0], new byte[0]);
        token_key = codec.decode(new byte[0], new byte[0]);
        session_key = codec.decode(new byte[0], new byte[0]);
        uid_key = codec.decode(new byte[0], new byte[0]);
        app_id_key = codec.decode(new byte[0], new byte[0]);
        channel_key = codec.decode(new byte[0], new byte[0]);
        os_key = codec.decode(new byte[0], new byte[0]);
        enc_key_prefix = codec.decode(new byte[0], new byte[0]);
        error_msg_null_input = codec.decode(new byte[0], new byte[0]);
        error_msg_session_short = codec.decode(new byte[0], new byte[0]);
        error_msg_null_param = codec.decode(new byte[0], new byte[0]);
        codec.decode(new byte[0], new byte[0]);
        error_msg_empty_json = codec.decode(new byte[0], new byte[0]);
        // The salt pair depends on AppConstants.isDebug, so the same params sign differently in
        // debug and release builds.
        enc_salt_prefix = AppConstants.isDebug ? codec.decode(
                new byte[0],new byte[0]) : codec.decode(
                new byte[0],new byte[0]);
        enc_salt_suffix = AppConstants.isDebug ? codec.decode(
                new byte[0],new byte[0]) : codec.decode(
                new byte[0],new byte[0]);
        global_user_session = codec.decode(new byte[0], new byte[0]);
    }

    /**
     * 生成请求签名
     * @param params 请求参数
     * @return Pair<签名值，签名值的源字符串>
     */

    public static synchronized Pair<String, String> signParams(Object params) {
        // Any other type, null included, yields a pair of two empty strings without hashing.
        if (params instanceof Map || params instanceof Bundle) {
            Set<String> allKeys = params instanceof Map ? ((Map) params).keySet() : (params instanceof Bundle ? ((Bundle) params).keySet() : null);
            Set<String> byteSet = NetworkUtil.sortKeys(allKeys);
            String signValue = "";
            StringBuilder builder = new StringBuilder();
            for (String key : byteSet) {
                // Empty keys, and below them null values, are left out of both the signed string
                // and the hash.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Object value = null;
                if (params instanceof Map) {
                    value = ((Map) params).get(key);
                } else if (params instanceof Bundle) {
                    value = ((Bundle) params).get(key);
                }
                if (value == null) {
                    continue;
                }
                // Only scalar values are signed; nested maps, lists, arrays or bundles are dropped
                // without any error.
                if (value instanceof String || value instanceof Boolean
                        || value instanceof Number
                        || value instanceof Date
                        || value instanceof Character) {
                    // The first key equal to the sign name, ignoring case, supplies the secret and
                    // must hold a String or the cast throws; that entry is still appended like any
                    // other.
                    if (key.equalsIgnoreCase(sign) && TextUtils.isEmpty(signValue)) {
                        signValue = (String) value;
                    }
                    builder.append(key);
                    // Each pair is key then value with no separator, so keys a and b with values x
                    // and 2, in that order, give axb2.
                    builder.append(value.toString());
                }
            }
            String originalString;
            // Map input is URL-decoded before hashing, so a value of a%20b or a+b becomes a b,
            // while Bundle input is hashed exactly as appended.
            if (params instanceof Bundle) {
                originalString = builder.toString();
            } else {
                 originalString = URLDecoder.decode(builder.toString());

            }
            String resultString = computeSign(originalString, signValue);
            XorCodec codec = SignCodecs.codec;
            // The second pair element rebuilds the signed input with codec-produced separators
            // between its parts; it does not feed the hash.
            String source = originalString + codec.decode(new byte[]{53, -54}, new byte[]{15, -16}) + enc_salt_prefix +
                    codec.decode(new byte[0],new byte[0]) + signValue + codec.decode(
                    new byte[0],new byte[0]) + enc_salt_suffix;
            return new Pair<>(resultString, source);
        }
        return new Pair<>("", "");
    }

    /**
     * Hashes the raw string wrapped in the salts, with the secret key between them.
     */
    public static synchronized String computeSign(String rawString, String secretKey) {
        // Empty input only triggers a log message; signing still goes on and hashes the salts and
        // key alone.
        if (TextUtils.isEmpty(rawString)) {
            LogSink logSink = AppManager.logSink;
            byte[] message = {};
            byte[] messageKey = {47, 65};
            int keyIndex = 0;
            int index = 0;
            while (index < 31) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= messageKey[keyIndex];
                index++;
                keyIndex++;
            }
            String text = new String(message, StandardCharsets.UTF_8);
            Objects.requireNonNull((AppUtils) logSink);
            try {
                AppUtils.logInfo(text);
            } catch (Exception e) {
                // a failed log must not stop signing
            }
        }
        // For raw a1 and secret k the hashed text is a1, then the prefix salt, then k, then the
        // suffix salt.
        StringBuilder sb = new StringBuilder();
        sb.append(rawString);
        sb.append(enc_salt_prefix);
        sb.append(secretKey);
        sb.append(enc_salt_suffix);
        String saltedString = sb.toString();

        // decoded but unused
        byte[] before = {};
        byte[] beforeKey = {-87, 13};
        int beforeIndex = 0;
        int beforeKeyIndex = 0;
        while (beforeIndex < 16) {
            if (beforeKeyIndex >= 2) {
                beforeKeyIndex = 0;
            }
            before[beforeIndex] ^= beforeKey[beforeKeyIndex];
            beforeIndex++;
            beforeKeyIndex++;
        }
        new String(before, StandardCharsets.UTF_8);
        // Only this hex digest is returned; the salted text never leaves the method.
        String hash = HashUtils.hashStringHex(saltedString);
        // decoded but unused
        byte[] after = {};
        byte[] afterKey = {-44, -10};
        int afterIndex = 0;
        int afterKeyIndex = 0;
        while (afterIndex < 16) {
            if (afterKeyIndex >= 2) {
                afterKeyIndex = 0;
            }
            after[afterIndex] ^= afterKey[afterKeyIndex];
            afterIndex++;
            afterKeyIndex++;
        }
        new String(after, StandardCharsets.UTF_8);
        return hash;
    }


    public static String decryptResponse(String encryptedData, String sessionKey) {
        // Each input check returns its own error string, so callers get null only when decryption
        // itself fails.
        if (TextUtils.isEmpty(encryptedData)) {
            return error_msg_null_input;
        } else if (!encryptedData.startsWith(enc_key_prefix)) {
            return encryptedData;
        } else if (TextUtils.isEmpty(sessionKey)) {
            return error_msg_session_short;
        } else if (sessionKey.length() < 5) {
            return error_msg_session_short;
        } else {

            // For session key abcdefgh the tail is defgh.
            String sessionTail = sessionKey.substring(sessionKey.length() - 5);
            String prefixPart = encryptedData.substring(0, enc_key_prefix.length());
            String payload = encryptedData.substring(enc_key_prefix.length());
            // Input that is exactly the prefix leaves an empty payload and gets the null-param
            // error.
            if (TextUtils.isEmpty(prefixPart) || TextUtils.isEmpty(payload)) {
                return error_msg_null_param;
            } else {

                int logLevel = Logger2.logLevel;
                XorCodec codec = SignCodecs.codec;
                codec.decode(new byte[0], new byte[0]);
                codec.decode(new byte[0], new byte[0]);

                if (!TextUtils.isEmpty(payload) && !TextUtils.isEmpty(sessionTail)) {
                    // Key and IV are each built from codec-produced text plus the session tail, so
                    // both change whenever its last five characters change.
                    String derivedKey = TextBuilder.appendDecoded(codec, new byte[0],
                            new byte[0], new StringBuilder(), sessionTail);
                    String derivedIv = TextBuilder.appendDecoded(codec, new byte[0],
                            new byte[0], new StringBuilder(), sessionTail);
                    try {
                         // decryptBase64 gets two codec-produced settings plus the derived key and
                         // IV; any exception is logged and leaves payload null.
                         payload = new String(
                                app.util.AppUtils.decryptBase64(payload, codec.decode(
                                                        new byte[0],new byte[0]),
                                        codec.decode(
                                                        new byte[0],new byte[0]),
                                        derivedKey, derivedIv));
                    } catch (Exception e) {
                        AppUtils.logError("", e);
                        payload = null;
                    }
                    // decoded but unused
                    byte[] unused = {};
                    byte[] unusedKey = {-97, 45};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 8) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        unused[index] ^= unusedKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    new String(unused, StandardCharsets.UTF_8);
                }

                // A decryption failure returns null rather than an error string.
                if (payload == null) {
                    return null;
                }
                try {
                    // Valid JSON is returned re-serialised by JSONObject, so whitespace and key
                    // order may differ from the decrypted text; text that is not JSON is returned
                    // as decrypted.
                    JSONObject jsonObject = new JSONObject(payload);
                    return TextUtils.isEmpty(jsonObject.toString()) ? error_msg_empty_json : jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return payload;
                }
            }
        }
    }
}
