/*
 * Describes a signed request that sends all its parameters as headers: app id, user id, name, and
 * the type and sign strings. The constructor picks type and sign from fixed byte arrays according
 * to two boolean flags. getSecret supplies no body, and parseStatus reports 1 for status 200 and 2
 * otherwise.
 */
package app.request3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailRequest extends ApiClient.BaseRequest {

    public String appId;
    public String userId;
    public String sign;

    public String name;
    public String type;

    /**
     * includeAppId chooses which of two fixed strings becomes sign, and typeIsAlt chooses which
     * becomes type. Each string is rebuilt by XORing its bytes with a repeating two-byte mask and
     * reading them as UTF-8. The signRequest field is then forced to true whatever the argument.
     */
    public DetailRequest(boolean signRequest, String appId, String userId,

                         String name, boolean typeIsAlt, boolean includeAppId, ResultCallback callback) {
        super(signRequest);
        this.appId = appId;
        // userId is stored as the result of TextBuilder.concatStrings with an empty second part,
        // and getHeaders sends that stored value.
        this.userId = TextBuilder.concatStrings(userId, "");
        if (includeAppId) {
            byte[] signBytes = {};
            byte[] mask = {105, -22};
            for (int i = 0, j = 0; i < 4; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                signBytes[i] ^= mask[j];
            }
            sign = new String(signBytes, StandardCharsets.UTF_8);

        } else {
            byte[] signBytes = {};
            byte[] mask = {28, -36};
            for (int i = 0, j = 0; i < 5; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                signBytes[i] ^= mask[j];
            }
            sign = new String(signBytes, StandardCharsets.UTF_8);
        }
        this.name = name;
        if (typeIsAlt) {
            // Both bytes are XORed once each, byte 0 with mask[0] and byte 1 with mask[1], so the
            // mask never wraps here.
            byte[] typeBytes = {15, 111};
            byte[] mask = {101, 8};
            for (int i = 0, j = 0; i < 2; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                typeBytes[i] ^= mask[j];
            }
            type = new String(typeBytes, StandardCharsets.UTF_8);
        } else {
            byte[] typeBytes = {};
            byte[] mask = {35, -107};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                typeBytes[i] ^= mask[j];
            }
            type = new String(typeBytes, StandardCharsets.UTF_8);
        }
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            // XOR-decode the name of the status field
            byte[] fieldBytes = {};
            byte[] mask = {-81, -51};
            for (int i = 0, j = 0; i < fieldBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                fieldBytes[i] ^= mask[j];
            }
            int code = object.optInt(new String(fieldBytes, StandardCharsets.UTF_8));
            if (code == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] mask = {108, -31};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Every header key comes from CryptoTables.tableL.decode. userId is put under two separate
        // key lookups, and in this HashMap a repeated key keeps only the later put.
        Map<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), appId);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), userId);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), name);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), type);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), userId);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), sign);

        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }

}
