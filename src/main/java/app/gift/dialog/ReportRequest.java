/*
 * API request that sends a key, four int values and an extra string. getUrl joins
 * AppConstants.getBaseUrl() with a path XOR-ed from a byte table with a repeating two-byte key.
 * getSecret places every value in a map under names from CryptoTables.tableL and encodes that map
 * with ParamEncoder. parseStatus and getHeaders give fixed answers.
 */
package app.gift.dialog;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Request carrying gift-related parameters.
 */
public class ReportRequest extends ApiClient.BaseRequest {
    /**
     * Values sent with the request; only key is final, so the ints and extra can still be changed
     * before getSecret builds the map.
     */
    public final String key;
    public int mode;
    public int level;
    public int type;
    public int count;
    public String extra;

    static {
        byte[] bytes = {};
        byte[] xorKey = {26, 72};
        int i = 0;
        int keyIndex = 0;
        while (i < 25) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    public ReportRequest(String key, int type, int count, int level, int mode, String extra, ResultCallback callback) {
        super(false);
        this.key = key;
        this.type = type;
        this.count = count;
        this.level = level;
        this.mode = mode;
        this.extra = extra;
        this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String responseBody) {
        byte[] bytes = {};
        byte[] xorKey = {53, -29};
        int length = bytes.length;
        int keyLength = xorKey.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
        TextUtils.isEmpty(responseBody);
        // The result is 2 for any responseBody, empty or not.
        return 2;
    }

    @Override
    public String getUrl() {
        // The path appended to the base URL comes from the byte table XOR-ed in place with the key
        // byte at i % 2, then read as UTF-8.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bytes = {};
        byte[] xorKey = {-124, -79};
        int length = bytes.length;
        int keyLength = xorKey.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(bytes, charset)).toString();
    }

    @Override
    public String getSecret() {
        // Each parameter name comes from tableL.decode of a byte table and a key. key and extra go
        // in unchanged, one entry pairs two decoded strings, and the four ints go in through
        // ViewHelper.appendAndPut.
        HashMap params = new HashMap<>();
        byte[] bytes = {};
        XorCodec codec = CryptoTables.tableL;
        // Because this is a HashMap, two decoded names that were equal would leave only the value
        // put later.
        params.put(codec.decode(bytes, new byte[]{}), key);
        params.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        params.put(codec.decode(new byte[]{}, new byte[]{}), extra);
        // Each appendAndPut call gets a fresh StringBuilder, the int, an empty string, the map and
        // a decoded name; the ints are added in the order type, count, level, mode.
        ViewHelper.appendAndPut(new StringBuilder(), type, "", params, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), count, "", params, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), level, "", params, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", params, codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map.
        return null;
    }
}
