/*
 * Defines a request that sends three string values as encoded parameters and accepts any
 * well-formed JSON reply. The URL is the AppConstants base URL plus a path XOR-decoded in getUrl.
 * getSecret packs the values under XOR-decoded names through ParamEncoder. parseStatus keeps the
 * parsed JSONObject in the inherited tag field.
 */
package app.net2;

import android.text.TextUtils;

import app.codec.Codecs;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiFieldRequest extends BaseRequest {

    public String valueOne = "";
    public String valueTwo = "";
    public String valueThree = "";

    static {
        // XOR-decodes an embedded string; the result is not kept
        byte[] data = {};
        byte[] key = {78, 115};
        int i = 0;
        int j = 0;
        // Each data byte is XORed with key[j], and j wraps to 0 at 2, so bytes 0, 1, 2 and 3 use
        // key[0], key[1], key[0] and key[1].
        while (i < 22) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Sets signRequest and stores the callback exactly as passed, with no substitute for null.
     */
    public MultiFieldRequest(String valueOne,String valueTwo,String valueThree, ResultCallback callback) {
        super(true);
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String object) {
        // XOR-decodes an embedded string; the result is not kept
        byte[] data = {};
        byte[] key = {65, -4};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // Empty or null input returns 2 without parsing; 1 means the reply parsed as a JSON
        // object.
        if (TextUtils.isEmpty(object)) {
            return 2;
        }
        try {
            tag = new JSONObject(object);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // XOR-decodes the path appended to the base URL
        byte[] data = {};
        byte[] key = {-20, 43};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return AppConstants.getBaseUrl() + new String(data, charset);
    }

    @Override public String getSecret() {
        // Each value goes under its own decoded name; if two names decoded alike, the later put
        // would replace the earlier value.
        Map<String, String> args = new HashMap<String, String>();
        XorCodec decoder = Codecs.decoder;
        args.put(decoder.decode(new byte[]{}, new byte[]{}), valueOne);
        args.put(decoder.decode(new byte[]{}, new byte[]{}), valueTwo);
        args.put(decoder.decode(new byte[]{}, new byte[]{}), valueThree);

        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No header map is supplied; null is returned instead of an empty map.
        return null;
    }
}
