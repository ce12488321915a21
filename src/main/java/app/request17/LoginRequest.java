/*
 * Sends account, credential and extra as signed parameters and parses a nested login result.
 * getSecret puts the three fields into a map and passes it, with UserManager.instance and a
 * decoded key, to ViewUtils.putAndSerialize to build the secret. parseStatus requires a top-level
 * status of 200 and a data object. It sets ok when the inner code equals 10001, and only then
 * reads title, count and detail. Whenever the data object exists, a LoginResult is stored in tag
 * and 1 is returned, even when ok is false.
 */
package app.request17;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ApiClient.BaseRequest {
    public String account;
    public String credential;
    public String extra;

    /**
     * The three fields are read later by getSecret; signing is switched on as well.
     */
    public LoginRequest(String account, String credential, String extra) {
        super(true);
        this.signRequest = true;
        this.account = account;
        this.credential = credential;
        this.extra = extra;
    }

    @Override
    public int parseStatus(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                XorCodec codec = CryptoTables.codec;
                String statusKey = codec.decode(new byte[0], new byte[]{(byte) 67, (byte) 239});
                // optInt yields 0 for a missing or non-numeric status, which fails this check and
                // returns 2.
                if (jsonObj.optInt(statusKey) == 200) {
                    String objectKey = codec.decode(new byte[0], new byte[0]);
                    JSONObject dataObj = jsonObj.optJSONObject(objectKey);
                    if (dataObj != null) {
                        String codeKey = codec.decode(new byte[0], new byte[0]);
                        int code = dataObj.optInt(codeKey);
                        LoginResult loginData = new LoginResult();
                        // With any code other than 10001, ok stays false and title, count and
                        // detail keep their defaults, but the result is still stored and 1 is
                        // returned.
                        loginData.ok = code == 10001;
                        if (loginData.ok) {
                            String objectKey2 = codec.decode(new byte[0], new byte[0]);
                            // getJSONObject, getString and getInt throw JSONException on a missing
                            // or mistyped key, so any such key jumps to the catch: 2 is returned
                            // and tag is left untouched.
                            JSONObject dataObj2 = dataObj.getJSONObject(objectKey2);
                            if (dataObj2 != null) {
                                String titleKey = codec.decode(new byte[0], new byte[0]);
                                loginData.title = dataObj2.getString(titleKey);
                                String countKey = codec.decode(new byte[0], new byte[0]);
                                loginData.count = dataObj2.getInt(countKey);
                                String detailKey = codec.decode(new byte[0], new byte[0]);
                                // detail is read from the outer data object, not from the inner
                                // one that holds title and count.
                                loginData.detail = dataObj.getString(detailKey);
                            }
                        }
                        this.tag = loginData;
                        return 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Unlike the requests that return an empty map, this returns null.
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        String credKey = codec.decode(new byte[0], new byte[0]);
        // A null field is stored as a null value, which HashMap allows.
        params.put(credKey, this.credential);
        String extraKey = codec.decode(new byte[0], new byte[0]);
        params.put(extraKey, this.extra);
        String accountKey = codec.decode(new byte[0], new byte[0]);
        params.put(accountKey, this.account);
        String mapKey = codec.decode(new byte[0], new byte[0]);
        // params is passed twice, once on either side of mapKey, and the string that
        // putAndSerialize returns is used directly as the secret.
        return ViewUtils.putAndSerialize(UserManager.instance, params, mapKey, params);
    }

    public static class LoginResult {
        public int count;
        public String detail;
        public boolean ok;
        public String title;
    }

    @Override
    public String getLogTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] tagBytes = decode(new byte[0], new byte[]{(byte) 50, (byte) 188});
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        sb.append(tag);
        return sb.toString();
    }

    // XOR-decodes data in place with the repeating key
    private static byte[] decode(byte[] data, byte[] key) {
        // Example: key {a, b} over four data bytes applies a, b, a, b; the input array itself is
        // modified.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }
}
