/*
 * Registers a username and password and reads back the result. getUrl joins the server base URL
 * with an XOR-decoded path. getSecret XOR-decodes the two parameter names and maps them to the
 * credentials. parseStatus turns a 200 reply's single nested object into a RegisterResult and
 * keeps it in tag.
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

public class RegisterRequest extends ApiClient.BaseRequest {

    public String username;
    public String password;

    public RegisterRequest(String username, String password, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServerConfig.getBaseUrl();
        // 以循环密钥异或解码接口路径
        byte[] path = {};
        byte[] mask = {38, -110};
        int pos = 0;
        int maskPos = 0;
        // XORs the 26 path bytes with the mask in a two-step cycle: bytes 0 and 1 use mask[0] and
        // mask[1], and byte 2 starts over at mask[0].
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
        // 以循环密钥异或解码参数名
        byte[] usernameKey = {};
        byte[] mask = {112, 22};
        int length = usernameKey.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // Loops over the key's length and resets the mask index once it reaches the mask's length.
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            usernameKey[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        params.put(new String(usernameKey, charset), username);
        byte[] passwordKey = {};
        byte[] mask2 = {23, -66};
        int length2 = passwordKey.length;
        int maskLength2 = mask2.length;
        int pos2 = 0;
        int maskPos2 = 0;
        while (pos2 < length2) {
            if (maskPos2 >= maskLength2) {
                maskPos2 = 0;
            }
            passwordKey[pos2] ^= mask2[maskPos2];
            pos2++;
            maskPos2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        // The password key uses a separate mask, and each name is decoded into a new UTF-8 String
        // before it is put.
        params.put(new String(passwordKey, charset1), password);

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
        // Unlike ProfileRequest, the result here sits one level below the root, not two.
        if (root.optInt(decoder.decode(bs, new byte[]{})) == 200) {
            JSONObject regObj = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (regObj == null) {
                return 2;
            }
            RegisterResult result = new RegisterResult();
            // A decoded field of 0 means success, and a missing key also reads as 0 through
            // optInt.
            result.success = regObj.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 0;
            result.code = regObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            tag = result;
            return 1;
        }
        return 2;
    }

    /**
     * success records whether the first field was 0, and code holds the second field as read.
     */
    public static class RegisterResult {
        public boolean success;
        public int code;
    }
}
