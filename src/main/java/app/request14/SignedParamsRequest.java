/*
 * Builds an API request from a JSON object string and a URL suffix. The URL is the app's base URL,
 * then a short separator produced by an XOR loop, then the caller's suffix. getSecret turns the
 * JSON's top-level entries into a string map and returns ParamEncoder's encoding of that map.
 * parseStatus keeps the raw response in tag and reports status 1 for any response, and getHeaders
 * supplies no headers.
 */
package app.request14;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import app.media2.ResultCallback;

import app.async.pool.ParamEncoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedParamsRequest extends ApiClient.BaseRequest {
    public String suffix;
    public String jsonBody;

    public SignedParamsRequest(String jsonBody, String suffix, ResultCallback resultCallback) {
        super(true);
        this.suffix = suffix;
        this.jsonBody = jsonBody;
        this.callback = resultCallback;
    }

    @Override
    public String getSecret() {
        // Each top-level value becomes text through String.valueOf, so nested objects and arrays
        // turn into their JSON text and numbers lose their type. A body that is not valid JSON
        // fails in the JSONObject constructor; the exception is printed and an empty map is
        // encoded.
        HashMap hashMap = new HashMap();
        try {
            JSONObject jSONObject = new JSONObject(this.jsonBody);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                hashMap.put(next, String.valueOf(jSONObject.get(next)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encoded = ParamEncoder.encode(hashMap);
        byte[] bs = {};
        XorCodec xorCodec = ChatUtils.decoderB;
        xorCodec.decode(bs, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        return encoded;
    }

    @Override
    public int parseStatus(String response) {
        byte[] bs = {};
        XorCodec xorCodec = ChatUtils.decoderB;
        xorCodec.decode(bs, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        // The caller reads the whole response string back from tag; the constant 1 gives the base
        // class the same status for every response.
        this.tag = response;
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bs = {54};
        byte[] key = {25, 93};
        int length = bs.length;
        int keyLength = key.length;
        // The XOR loop walks the input bytes while cycling through the key, resetting keyIndex
        // when it reaches the key length. With this one-byte input the loop makes a single pass:
        // bs[0] is XORed with key[0], and key[1] is never used.
        int index = 0;
        int keyIndex = 0;
        // 异或解码路径分隔串
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(bs, charset)).append(this.suffix).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are given, and null is returned rather than an empty map.
        return null;
    }
}
