/*
 * Sends six string fields and one integer as a signed request and reports whether the reply's
 * status code was 200. getSecret puts the six strings into a map under decoded keys. It then hands
 * the map, the integer and one more decoded key to ViewHelper.putIntAndEncode, whose result
 * becomes the secret. parseStatus sets tag only for code 60001.
 */
package app.network.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.media2.ResultCallback;

import app.crypto.Strings;

import app.util.CryptoTables;

import app.params.ViewHelper;

/**
 * 带六个String参数和一个int参数的网络请求 <p>
 */
public class MultiParamsRequest extends ApiClient.BaseRequest {

    public String first, second, third, fourth, fifth, sixth;
    /**
     * parseStatus declares a local variable named code that hides this field, so the field is read
     * only in getSecret.
     */
    public int code;

    public MultiParamsRequest(String first, String second, String third,
                              String fourth, String fifth, String sixth, int code, ResultCallback resultCallback) {
        super(true);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.code = code;
        callback = resultCallback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(rsp);
            // This local code is the reply's status, not the request field of the same name.
            int code = obj.optInt(xorDecode(new byte[]{}, new byte[]{25, -27}));
            if (code == 200) {
                return 1;
            }
            if (code == 60001) {
                // Only 60001 is kept in tag; empty replies, bad JSON and other codes return 2 and
                // leave tag as it was.
                tag = code;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() +
                xorDecode(new byte[]{}, new byte[]{-17, 2});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        Strings decoder = CryptoTables.decoder;
        // Keys come from CryptoTables.decoder. If two of them decode to the same text, the later
        // put replaces the earlier value in the HashMap.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), first);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), second);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), third);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), fourth);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), fifth);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), sixth);
        // params is passed twice, once before and once after the decoded key, along with the
        // integer field.
        return ViewHelper.putIntAndEncode(code, params, decoder.decode(new byte[]{}, new byte[]{}), params);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index restarts at 0 whenever it reaches key.length, so with a 2-byte key the
        // bytes are XORed with key[0], key[1], key[0], and so on.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
