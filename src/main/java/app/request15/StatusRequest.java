package app.request15;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describes an API call that sends the user's token plus up to three optional strings, then reads
 * one integer back. getSecret always includes UserManager.instance.getToken(). It adds name, title
 * and extra only when each is non-empty. parseStatus stores the integer found under a decoded key
 * in tag as an Integer. Unlike the sibling requests, it returns 1 for any body that parses as a
 * JSON object, whatever that integer is.
 */
public class StatusRequest extends ApiClient.BaseRequest {
    public String extra;
    public String name;
    public String title;

    public StatusRequest(String str, String str2, String str3, ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
        this.name = str;
        this.title = str2;
        this.extra = str3;
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] keyBytes = {};
            byte[] keyMask = {-83, -84};
            // unmask the XOR-encoded string
            int index = 0;
            int maskIndex = 0;
            while (index < keyBytes.length) {
                if (maskIndex >= keyMask.length) {
                    maskIndex = 0;
                }
                keyBytes[index] ^= keyMask[maskIndex];
                index++;
                maskIndex++;
            }
            // optInt yields 0 when the key is absent or not numeric, so tag can hold 0 while the
            // status is still 1.
            this.tag = Integer.valueOf(jSONObject.optInt(new String(keyBytes, StandardCharsets.UTF_8)));
            return 1;
        } catch (Exception unused) {
            // Only a body that is not valid JSON, or another exception in this block, gives 2
            // here. An empty body is rejected earlier.
            return 2;
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathMask = {-1, -85};
        // unmask the XOR-encoded string
        int index = 0;
        int maskIndex = 0;
        while (index < pathBytes.length) {
            if (maskIndex >= pathMask.length) {
                maskIndex = 0;
            }
            pathBytes[index] ^= pathMask[maskIndex];
            index++;
            maskIndex++;
        }
        // The decoded path is appended directly to the base URL.
        return sb.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        HashMap hashMap = new HashMap();
        XorCodec codec = CryptoTables.tableL;
        // The token entry is added unconditionally, before the optional fields.
        hashMap.put(codec.decode(new byte[0], new byte[0]), UserManager.instance.getToken());
        // TextUtils.isEmpty treats null and "" alike, so an unset optional field is left out of
        // the map entirely rather than sent blank.
        if (!TextUtils.isEmpty(this.name)) {
            hashMap.put(codec.decode(new byte[0], new byte[0]), this.name);
        }
        if (!TextUtils.isEmpty(this.title)) {
            hashMap.put(codec.decode(new byte[0], new byte[0]), this.title);
        }
        if (!TextUtils.isEmpty(this.extra)) {
            hashMap.put(codec.decode(new byte[0], new byte[0]), this.extra);
        }
        return ParamEncoder.encode(hashMap);
    }

    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        return null;
    }
}
