/*
 * Sends two string values as parameters and reads the reply's code together with a numeric id from
 * its data object. getSecret puts firstValue and secondValue under decoded keys and encodes them
 * with ParamEncoder, and getUrl appends a decoded path to the base URL. parseStatus stores the
 * result in tag as a Pair of code and id.
 */
package api.request5;

import android.text.TextUtils;
import android.util.Pair;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PairRequest extends ApiClient.BaseRequest {
    public String firstValue;
    public String secondValue;

    public PairRequest(String first, String second, ResultCallback callback) {
        super(true);
        this.firstValue = first;
        this.secondValue = second;
        this.callback = callback;
        // Set here as in ProfileRequest, ResultCodeRequest and TokenRequest, but not in
        // BuyEllatiaRequest2, RecommendGearRequest or StatusRequest.
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json =  new JSONObject(response);
            XorCodec decoderA = ChatUtils.decoderA;
            byte[] A = {9, -103};
            // The code is never compared with 200 here; it is only carried into the Pair.
            int code = json.optInt(decoderA.decode(new byte[0], A));
            JSONObject data = json.optJSONObject(decoderA.decode(new byte[0], new byte[0]));
            if (null != data) {
                // id defaults to 0 when its key is missing, and tag is set only when a data object
                // exists.
                int id = data.optInt(decoderA.decode(new byte[0], new byte[0]), 0);
                this.tag = new Pair<>(code, id);
            }
            // Any well-formed JSON reply gives 1, even with an error code or no data, so the
            // Pair's first element is what tells success apart.
            return 1;
        } catch (Exception e) {
            // Any exception, from parsing or elsewhere in the block, gives 2.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{104, 74});
    }

    @Override
    public String getSecret() {
        Map<String, Object> params = new HashMap<>();
        params.put(xorDecode(new byte[]{}, new byte[]{-51, 16}), firstValue);
        params.put(xorDecode(new byte[]{}, new byte[]{65, 72}), secondValue);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // i walks data while j cycles through key; with key {5,6}, bytes at even positions are
        // XORed with 5 and odd ones with 6.
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            // The array passed in is overwritten, which is harmless because each caller hands in a
            // fresh literal.
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
