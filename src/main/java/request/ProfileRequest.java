/*
 * Sends name, contact and address fields and reads back an account token and expiry. getUrl joins
 * the server base URL with an XOR-decoded path. getSecret maps each field under its own decoded
 * key before encoding. parseStatus descends from a 200 status through two nested objects to build
 * an Account2, which it stores in tag.
 */
package request;

import android.text.TextUtils;

import app.session.ApiClient;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.crypto.Strings;
import app.util.CryptoTables;
import app.ui7.JsonBuilder;
import config.ServerConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {

    public String name;
    public String email;
    public String phone;
    public String city;
    public String street;
    public String zipCode;
    public String country;

    public ProfileRequest(String name, String email, String phone,
                          String city, String street, String zipCode, String country,
                          ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.city = city;
        this.street = street;
        this.zipCode = zipCode;
        this.country = country;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServerConfig.getBaseUrl();
        // 以循环密钥异或解码接口路径
        byte[] path = {};
        byte[] mask = {53, 67};
        int pos = 0;
        int maskPos = 0;
        // Decodes the 26 path bytes in place by cycling between the two mask bytes; for example,
        // index 7 uses mask[1].
        while (pos < 26) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            path[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return baseUrl + new String(path, charset);
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        byte[] bs = {};
        Strings decoder = CryptoTables.decoder;
        // Each field goes under its own decoded key. A null field is still put, since HashMap
        // accepts null values.
        params.put(decoder.decode(bs, new byte[]{}), name);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), email);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), phone);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), city);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), street);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), zipCode);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), country);

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        JsonBuilder root = new JsonBuilder(data);
        byte[] bs = {};
        Strings decoder = CryptoTables.decoder;
        // Only status 200 continues; any other status returns 2 without touching tag.
        if (root.optInt(decoder.decode(bs, new byte[]{})) == 200) {
            JSONObject body = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (body == null) {
                return 2;
            }
            // Both the body and the nested user object must exist, and either one missing gives 2.
            JSONObject userObj = body.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (userObj == null) {
                return 2;
            }
            tag = new Account2(userObj);
            return 1;
        }
        return 2;
    }

    /**
     * Built straight from the user object. Token and expiry are the only values kept, and each is
     * an empty string when its key is absent.
     */
    public static class Account2 {
        public final String token;
        public final String expiry;

        public Account2(JSONObject json) {
            byte[] bs = {};
            Strings decoder = CryptoTables.decoder;
            token = json.optString(decoder.decode(bs, new byte[]{}));
            json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            expiry = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
