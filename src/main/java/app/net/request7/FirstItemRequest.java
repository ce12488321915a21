/*
 * Fetches a list of products and keeps only the first one. getUrl joins AppConstants.getBaseUrl()
 * with a path XOR-decoded by a two-byte key, and getSecret sends a fixed set of four constant
 * parameters. parseStatus walks the reply from a top-level object to an array inside it. It hands
 * the first array element to ProductInfo.parse and stores the result in the inherited tag.
 */
package app.net.request7;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.payment.ProductInfo;
import app.session.ApiClient;
import app.share3.AppConstants;

public class FirstItemRequest extends ApiClient.BaseRequest {
    /**
     * The constructor takes only the callback and no request data, so every instance sends
     * identical parameters.
     */
    public FirstItemRequest(ResultCallback cb) {
        super(true);
        callback = cb;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String str) {
        // Both field names are decoded inline with the wrapping XOR loop, each with its own
        // two-byte key, before they are looked up.
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] name = {};
            byte[] key = {-91, 127};
            int length = name.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                name[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optJSONObject yields null when the field is missing or is not an object, and that
            // case falls through to return 2.
            JSONObject optJSONObject = jSONObject.optJSONObject(new String(name, charset));
            if (optJSONObject != null) {
                byte[] name2 = {};
                byte[] key2 = {47, 29};
                int length2 = name2.length;
                int keyLength2 = key2.length;
                int i2 = 0;
                int k2 = 0;
                while (i2 < length2) {
                    if (k2 >= keyLength2) {
                        k2 = 0;
                    }
                    name2[i2] ^= key2[k2];
                    i2++;
                    k2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                JSONArray items = optJSONObject.optJSONArray(new String(name2, charset2));
                // An absent array and an empty one both give 2. With one or more items, only index
                // 0 is parsed and the rest are ignored. If element 0 is not an object,
                // optJSONObject(0) passes null to ProductInfo.parse.
                if (items != null && items.length() > 0) {
                    tag = ProductInfo.parse(items.optJSONObject(0));
                    return 1;
                }
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {44, -74};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR the path bytes with the repeating key
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than the empty map that AccountRequest and ErrorRequest return.
        return null;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap<>();
        byte[] data = {};
        XorCodec codec = ChatUtils.codec;
        // Four constant key/value pairs, all decoded through ChatUtils.codec; nothing here depends
        // on instance state.
        hashMap.put(codec.decode(data, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(hashMap);
    }
}
