/*
 * Decides whether an outgoing HttpMsg should be signed, and if so builds a signature from the
 * method, the path, the sorted query parameters, the entry's signature value, a formatted date and
 * the message's headers. It then adds the resulting headers and a cache task to the message.
 * shouldSign gates the work by the service flag, the configured base URL, the URL prefix, the
 * response type and cancellation. signRequest builds the canonical string and calls computeMac
 * twice, once on that string and once on the body, and Base64-encodes each result. sign does not
 * sign at all: it answers the request's callback directly with a code derived from the entry's
 * status. logEvent and logEntry write status texts to FileLogger; every method is static and the
 * class keeps no fields.
 */
package com.beldetia.common.apisex;

import android.text.TextUtils;
import android.util.Base64;

import com.beldetia.common.http.HttpMsg;

import app.codec.Codecs;
import config.ConfigStore;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.connection.FileLogger;
import app.network4.UrlParts;
import app.share3.AppConstants;
import app.text.TextBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs HttpMsg requests with a SignatureEntry.
 */
public class RequestSigner {

    /**
     * Returns the MAC of data keyed with key; both strings are turned into bytes with the platform
     * default charset, and the key and MAC algorithm names are built from masked byte arrays at
     * runtime. Any exception, such as an unknown algorithm, an empty key or a null argument, is
     * swallowed and yields an empty array, which callers then Base64-encode to an empty string
     * instead of seeing an error.
     */
    public static byte[] computeMac(String key, String data) {
        try {
            byte[] keyBytes = key.getBytes();
            String keyAlgorithm;
            {
                byte[] bytes = {};
                byte[] mask = new byte[] { (byte) 0xc9, 0x28 };
                // Each byte is XORed with the mask, and maskPos wraps back to 0 at the mask's end
                // so the mask repeats across longer arrays; every masked string in this class is
                // built with this same loop.
                for (int pos = 0, maskPos = 0; pos < bytes.length; pos++, maskPos++) {
                    if (maskPos >= mask.length) maskPos = 0;
                    bytes[pos] ^= mask[maskPos];
                }
                keyAlgorithm = new String(bytes, StandardCharsets.UTF_8);
            }
            // SecretKeySpec rejects empty key bytes with IllegalArgumentException, which the catch
            // below turns into an empty result.
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, keyAlgorithm);
            String macAlgorithm;
            {
                byte[] bytes = {};
                byte[] mask = new byte[] { (byte) 0x4d, 0x17 };
                for (int pos = 0, maskPos = 0; pos < bytes.length; pos++, maskPos++) {
                    if (maskPos >= mask.length) maskPos = 0;
                    bytes[pos] ^= mask[maskPos];
                }
                macAlgorithm = new String(bytes, StandardCharsets.UTF_8);
            }
            Mac mac = Mac.getInstance(macAlgorithm);
            mac.init(signingKey);
            return mac.doFinal(data.getBytes());
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Checks run in order and the first failing one returns false. The base URL is read only once
     * ConfigStore has a config, so nothing is signed before configuration is loaded.
     */
    public static boolean shouldSign(HttpMsg msg) {
        // Can sign or not? Return FALSE to skip sign-ing.
        if (!AppManager.service.isSigningEnabled()) return false;
        String baseUrl;
        if (ConfigStore.instance.config != null) {
            baseUrl = AppConstants.getBaseUrl();
        } else {
            baseUrl = null;
        }
        // We don't sign without baseUrl.
        if (TextUtils.isEmpty(baseUrl)) return false;
        String url = msg.getUrl();
        // Ignore urls outside of baseUrl.
        if (!url.startsWith(baseUrl)) return false;
        String excludedUrl;
        {
            byte[] bytes = {};
            byte[] mask = new byte[] { 0x1a, 0x7f };
            for (int pos = 0, maskPos = 0; pos < 7; pos++, maskPos++) {
                if (maskPos >= mask.length) maskPos = 0;
                bytes[pos] ^= mask[maskPos];
            }
            // Only this one exact URL, the base URL plus a fixed suffix, is exempt; longer URLs
            // that merely start with it still reach the remaining checks.
            excludedUrl = TextBuilder.newBuilderWith(baseUrl).append(new String(bytes, StandardCharsets.UTF_8)).toString();
        }
        if (url.equals(excludedUrl)) return false;
        // Non-TEXT responses are ignored:
        if (msg.responseType != HttpMsg.ResponseType.TEXT) return false;
        // Cancelled requests are ignored:
        if (msg.cancelled) return false;
        return true;
    }

    /**
     * Answers the request's callback at once with a synthetic text response instead of signing it:
     * status 1 gives 100401, status 2 gives 100402, and any other status gives 100403. Nothing
     * happens without a callback or for non-TEXT responses, and refreshStatus runs before status
     * is read so the code reflects the refreshed value.
     */
    public static void sign(HttpMsg msg, SignatureEntry entry) {
        HttpMsg.Callback callback = msg.callback;
        if (null == callback) return ;
        if (msg.responseType != HttpMsg.ResponseType.TEXT) return ;
        entry.refreshStatus();
        int status = entry.status;
        int code;
        // Prepare response code according to status:
        switch (status) {
            case 1: code = 100401; break;
            case 2: code = 100402; break;
            default: code = 100403; break;
        }
        // Passes the chosen code with an empty header map and an empty body string; the other two
        // arguments are fixed.
        callback.onStringResponse(code, new HashMap<>(), 0, "", 2);
    }

    /**
     * Builds one log line from arg, a text chosen by message, and a text chosen by status. Values
     * 0 to 3 each pick their own text and anything else falls to the default branch. The line is
     * written to FileLogger under a key decoded at runtime.
     */
    public static void logEvent(String arg, int status, int message) {
        StringBuffer buffer = new StringBuffer();
        XorCodec decoder = Codecs.decoder;
        buffer.append(decoder.decode(new byte[] { }, new byte[] { }) + arg + decoder.decode(new byte[] { }, new byte[] { }));
        switch (message) {
            case 0:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                break;
            case 1:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                break;
            case 2:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                break;
            case 3:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                break;
            default:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
        }
        buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
        switch (status) {
            case 0:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                break;
            case 1:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                break;
            case 2:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                break;
            case 3:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                break;
            default:
                buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
        }
        String key = decoder.decode(new byte[] { }, new byte[] { });
        String value = buffer.toString();
        FileLogger.logEvent(key, value);
    }

    /**
     * Logs the entry's status, preceded by toPrefix and a two-byte separator when a prefix is
     * given. A null entry logs its own text, and statuses outside 0 to 3 add nothing because the
     * default branch is empty.
     */
    public static void logEntry(SignatureEntry entry, String toPrefix) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(toPrefix)) {
            buffer.append(toPrefix);
            byte[] bytes = { 0x42, 0x36 };
            byte[] mask = { 0x6e, 0x16 };
            for (int pos = 0, maskPos = 0; pos < 2; pos++, maskPos++) {
                if (maskPos >= mask.length) maskPos = 0;
                bytes[pos] ^= mask[maskPos];
            }
            buffer.append(new String(bytes, StandardCharsets.UTF_8));
        }
        XorCodec decoder = Codecs.decoder;
        buffer.append(decoder.decode(new byte[] { }, new byte[] { }));

        if (null == entry) {
            buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
        } else {
            entry.refreshStatus();
            int nStatus = entry.status;
            switch (nStatus) {
                case 0:
                    buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                    break;
                case 1:
                    buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                    break;
                case 2:
                    buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                    break;
                case 3:
                    buffer.append(decoder.decode(new byte[] { }, new byte[] { }));
                    break;
                default:
            }
        }
        String key = decoder.decode(new byte[] { }, new byte[] { });
        String value = buffer.toString();
        FileLogger.logEvent(key, value);
    }

    // Signs the request with the entry's secret, adds the signing headers
    // to the message and attaches a cache task.
    public static void signRequest(HttpMsg msg, SignatureEntry entry) {
        // A null entry leaves msg untouched: no headers are added and no task is attached.
        if (null == entry) return ;

        // Prepare date for signing:
        String datePattern;
        {
            byte[] bytes = {};
            byte[] mask = new byte[] { (byte) 0xc1, (byte) 0xf4 };
            for (int pos = 0, maskPos = 0; pos < 31; pos++, maskPos++) {
                if (maskPos >= mask.length) maskPos = 0;
                bytes[pos] ^= mask[maskPos];
            }
            datePattern = new String(bytes, StandardCharsets.UTF_8);
        }
        // Locale.US fixes month and day names and the digits, whatever the device locale. The same
        // dateTime string feeds both the signed input and the date header, so the two always
        // match.
        SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.US);
        String timeZoneId;
        {
            byte[] bytes = {};
            byte[] mask = new byte[] { (byte) 0xdf, 0x15 };
            for (int pos = 0, maskPos = 0; pos < 3; pos++, maskPos++) {
                if (maskPos >= mask.length) maskPos = 0;
                bytes[pos] ^= mask[maskPos];
            }
            timeZoneId = new String(bytes, StandardCharsets.UTF_8);
        }
        // TimeZone.getTimeZone falls back to GMT for an ID it cannot parse.
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        String dateTime = format.format(new Date());
        Map<String,String> headers = msg.headers;

        String headerNames = "";
        String signature = entry.signature;
        int headerCount = 0;
        String staticHeaderValue;
        {
            byte[] bytes = {};
            byte[] mask = new byte[] { 0x06, (byte) 0x9e };
            for (int pos = 0, maskPos = 0; pos < 11; pos++, maskPos++) {
                if (maskPos >= mask.length) maskPos = 0;
                bytes[pos] ^= mask[maskPos];
            }
            staticHeaderValue = new String(bytes, StandardCharsets.UTF_8);
        }
        // Joins the header keys with a one-byte separator between names and none after the last,
        // so headers A, B, C give "A", sep, "B", sep, "C". This list and headerStr below both walk
        // headers.entrySet() with nothing added in between, so they list names in the same order.
        // The signing headers are added only later, so they are never part of either list.
        int headerSize = headers.size();
        for (Map.Entry<String,String> header : headers.entrySet()) {
            headerNames = TextBuilder.newBuilderWith(headerNames).append(header.getKey()).toString();
            if (headerCount < headerSize - 1) {
                byte[] bytes = { 0x49 };
                byte[] mask = { 0x72, 0x3d };
                for (int pos = 0, maskPos = 0; pos < 1; pos++, maskPos++) {
                    if (maskPos >= mask.length) maskPos = 0;
                    bytes[pos] ^= mask[maskPos];
                }
                headerNames = TextBuilder.newBuilderWith(headerNames).append(new String(bytes, StandardCharsets.UTF_8)).toString();
            }
            headerCount++;
        }

        String signInput;
        {
            StringBuffer buffer = new StringBuffer();
            String method;
            // POST, PUT and DELETE each get their own method string; every other method, GET
            // included, shares the default one.
            switch (msg.getMethod()) {
                case POST: {
                    byte[] bytes = {};
                    byte[] mask = new byte[] { (byte) 0xfd, (byte) 0x8e };
                    for (int pos = 0, maskPos = 0; pos < 4; pos++, maskPos++) {
                        if (maskPos >= mask.length) maskPos = 0;
                        bytes[pos] ^= mask[maskPos];
                    }
                    method = new String(bytes, StandardCharsets.UTF_8);
                    break;
                }
                case PUT: {
                    byte[] bytes = {};
                    byte[] mask = new byte[] { 0x1d, 0x2f };
                    for (int pos = 0, maskPos = 0; pos < 3; pos++, maskPos++) {
                        if (maskPos >= mask.length) maskPos = 0;
                        bytes[pos] ^= mask[maskPos];
                    }
                    method = new String(bytes, StandardCharsets.UTF_8);
                    break;
                }
                case DELETE: {
                    byte[] bytes = {};
                    byte[] mask = new byte[] { (byte) 0x8b, (byte) 0xf9 };
                    for (int pos = 0, maskPos = 0; pos < 6; pos++, maskPos++) {
                        if (maskPos >= mask.length) maskPos = 0;
                        bytes[pos] ^= mask[maskPos];
                    }
                    method = new String(bytes, StandardCharsets.UTF_8);
                    break;
                }
                default: {
                    byte[] bytes = {};
                    byte[] mask = new byte[] { (byte) 0xbe, (byte) 0xb0 };
                    for (int pos = 0, maskPos = 0; pos < 3; pos++, maskPos++) {
                        if (maskPos >= mask.length) maskPos = 0;
                        bytes[pos] ^= mask[maskPos];
                    }
                    method = new String(bytes, StandardCharsets.UTF_8);
                    break;
                }
            }
            String path = "";
            String params = "";

            String url = msg.url;
            // params may already be held on the UrlParts object; when it is null the query is
            // parsed here and the result is stored back on the object.
            UrlParts uriParts = new UrlParts(url);
            path = uriParts.path;
            HashMap<String,String> pairs = uriParts.params;
            if (null == pairs) { // Parse the query on first use.
                String query = uriParts.query;
                if (TextUtils.isEmpty(query)) {
                    pairs = null; // No query parts to parse.
                } else {
                    pairs = new HashMap<>();
                    String pairSeparator;
                    {
                        byte[] bytes = { 0x5a };
                        byte[] mask = new byte[] { 0x7c, 0x01 };
                        for (int pos = 0, maskPos = 0; pos < 1; pos++, maskPos++) {
                            if (maskPos >= mask.length) maskPos = 0;
                            bytes[pos] ^= mask[maskPos];
                        }
                        pairSeparator = new String(bytes, StandardCharsets.UTF_8);
                    }
                    // Each pair is split into name and value; a pair with no value separator is
                    // stored with an empty value.
                    final String[] pairStrings = query.split(pairSeparator);
                    for (int i = 0; i < pairStrings.length; i++) {
                        String pair = pairStrings[i];
                        String kvSeparator;
                        {
                            byte[] bytes = { 0x26 };
                            byte[] mask = new byte[] { 0x1b, (byte) 0xe5 };
                            for (int pos = 0, maskPos = 0; pos < 1; pos++, maskPos++) {
                                if (maskPos >= mask.length) maskPos = 0;
                                bytes[pos] ^= mask[maskPos];
                            }
                            kvSeparator = new String(bytes, StandardCharsets.UTF_8);
                        }
                        final String[] kv = pair.split(kvSeparator);
                        // Because HashMap.put overwrites, a repeated parameter name keeps only its
                        // last value: "a=1" followed by "a=2" signs a=2. Parts after a second
                        // value separator are dropped because only kv[0] and kv[1] are read.
                        if (kv.length == 1) pairs.put(kv[0], "");
                        else {
                            try {
                                String name = kv[0];
                                String value = kv[1];
                                String charsetName;
                                {
                                    byte[] bytes = { 0x17, 0x7d, 0x04, 0x24, 0x5a };
                                    byte[] mask = new byte[] { 0x62, 0x09 };
                                    for (int pos = 0, maskPos = 0; pos < 5; pos++, maskPos++) {
                                        if (maskPos >= mask.length) maskPos = 0;
                                        bytes[pos] ^= mask[maskPos];
                                    }
                                    charsetName = new String(bytes, StandardCharsets.UTF_8);
                                }
                                // Only values are URL-decoded, while names are kept as written. An
                                // unsupported charset stores the name with an empty value.
                                value = URLDecoder.decode(value, charsetName);
                                pairs.put(name, value);
                            } catch (UnsupportedEncodingException e1) { pairs.put(kv[0], ""); }
                        }
                    }
                }
                uriParts.params = pairs; // Save parameters for next call.
            }
            // A url without query has no parameters.
            String[] keytable = null == pairs ? new String[0] : pairs.keySet().toArray(new String[0]);
            Arrays.sort(keytable);
            for (int i = 0, N = keytable.length; i < N; i++) {
                String key = keytable[i];
                String value = pairs.get(key);
                String assignment;
                {
                    byte[] bytes = { 0x71 };
                    byte[] mask = new byte[] { 0x4c, (byte) 0x88 };
                    for (int pos = 0, maskPos = 0; pos < 1; pos++, maskPos++) {
                        if (maskPos >= mask.length) maskPos = 0;
                        bytes[pos] ^= mask[maskPos];
                    }
                    assignment = new String(bytes, StandardCharsets.UTF_8);
                }
                // An empty value still emits its name followed by the assignment sign; the joiner
                // goes between entries only, never after the last.
                params = TextBuilder.newBuilderWith(TextBuilder.concatStrings(params, key)).append(assignment).toString();
                if (!TextUtils.isEmpty(value)) params = TextBuilder.concatStrings(params, value);
                if (i < N - 1) {
                    String joiner;
                    {
                        byte[] bytes = { 0x20 };
                        byte[] mask = new byte[] { 0x06, 0x6e };
                        for (int pos = 0, maskPos = 0; pos < 1; pos++, maskPos++) {
                            if (maskPos >= mask.length) maskPos = 0;
                            bytes[pos] ^= mask[maskPos];
                        }
                        joiner = new String(bytes, StandardCharsets.UTF_8);
                    }
                    params = TextBuilder.newBuilderWith(params).append(joiner).toString();
                }
            }
            String headerStr = "";
            // Each header adds its name, a one-byte separator and its value, in the same map order
            // as headerNames.
            for (Map.Entry<String,String> header : headers.entrySet()) {
                StringBuilder builder = TextBuilder.newBuilderWith(TextBuilder.newBuilderWith(headerStr).append(header.getKey()).toString());
                String nameValueSeparator;
                {
                    byte[] bytes = { 0x54 };
                    byte[] mask = new byte[] { 0x6e, 0x02 };
                    for (int pos = 0, maskPos = 0; pos < 1; pos++, maskPos++) {
                        if (maskPos >= mask.length) maskPos = 0;
                        bytes[pos] ^= mask[maskPos];
                    }
                    nameValueSeparator = new String(bytes, StandardCharsets.UTF_8);
                }
                headerStr = TextBuilder.concatStrings(TextBuilder.newBuilderWith(builder.append(nameValueSeparator).toString()).append(header.getValue()).toString(), "");
            }
            // The appended empty strings add nothing, so the six parts follow one another with no
            // delimiter between them.
            signInput = buffer.append(method).append("").append(path).append("").append(params).append("").append(signature).append("").append(dateTime).append("").append(headerStr).toString();
        }

        // NO_WRAP keeps the Base64 text free of line breaks, which lets it be sent as a single
        // header value.
        String signOutput = new String(Base64.encode(computeMac(entry.secret, signInput), Base64.NO_WRAP));
        String contentSignature;
        {
            String initialContent = msg.body;
            // The second MAC covers only the body. A null body makes computeMac fail inside and
            // return an empty array, so this header becomes an empty string.
            contentSignature = new String(Base64.encode(computeMac(entry.secret, initialContent), Base64.NO_WRAP));
        }

        // Prepare all headers:
        Map<String,String> newHeaders = new HashMap<>();
        // Six headers with names decoded at runtime carry the entry's signature, the date, the
        // fixed value, the header-name list, the request MAC and the body MAC. They are gathered
        // first and added in one putAll, which replaces any headers of the same names already on
        // msg.
        XorCodec decoder = Codecs.decoder;
        newHeaders.put(decoder.decode(new byte[] { }, new byte[] { }), signature);
        newHeaders.put(decoder.decode(new byte[] { }, new byte[] { }), dateTime);
        newHeaders.put(decoder.decode(new byte[] { }, new byte[] { }), staticHeaderValue);
        newHeaders.put(decoder.decode(new byte[] { }, new byte[] { }), headerNames);
        newHeaders.put(decoder.decode(new byte[] { }, new byte[] { }), signOutput);
        newHeaders.put(decoder.decode(new byte[] { }, new byte[] { }), contentSignature);
        // Add headers to the message:
        msg.headers.putAll(newHeaders);

        // Initialize caching task:
        String id = entry.id;
        String url = msg.getUrl();
        // Replaces any task already set on msg.
        msg.task = new DualStoreCache(id, url);
    }
}
