/*
 * Fetches the contribution ranking for one PK host and parses it into a HostRankResult. The
 * constructor stores the room and host ids; getSecret puts them into a map under two decoded keys
 * and encodes it with ParamEncoder, and getUrl appends a decoded path to the base URL. parseStatus
 * logs the raw reply and, for a 200 status with a data object, reads a title and at most two rank
 * entries through RendaBexHostRankContent.Info.fromJson, storing the result in the inherited tag
 * field.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.connection.FileLogger;
import app.battle.Logger2;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.app.immsg.msg.RendaBexHostRankContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK主播贡献榜
 */
public class RendaBexHostRankRequest extends ApiClient.BaseRequest {

    public String roomId, hostId;

    public RendaBexHostRankRequest(boolean async, String roomId, String hostId, ResultCallback callback) {
        // A decoded message is passed to FileLogger.e on every construction, before the ids are
        // stored.
        super(async);
        String message = xorDecode(new byte[]{},new byte[]{-61, 21});
        FileLogger.e(Logger2.TAG, message);
        this.roomId = roomId;
        this.hostId = hostId;
        this.customParse = true;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String response) {
        XorCodec codec = CryptoTables.codec;
        // The raw response, even a null one, is appended to a decoded prefix and logged before the
        // emptiness check below.
        String message = TextBuilder.appendXorCodecAndString(codec,new byte[]{},new byte[]{}, new StringBuilder(),response);
        FileLogger.e(Logger2.TAG, message);
        if (TextUtils.isEmpty(response)) return 2;
        HostRankResult result = new HostRankResult();
        try {
            JSONObject json = new JSONObject(response);
            // optInt returns 0 for a missing or non-numeric status, which then fails the
            // comparison with 200.
            int code = json.optInt(codec.decode(new byte[]{(byte) 107, (byte) 164, (byte) 121, (byte) 164, (byte) 109, (byte) 163},new byte[]{}));

            if (code == 200) {
                JSONObject data = json.optJSONObject(codec.decode(new byte[]{},new byte[]{}));
                // A 200 reply without a data object still counts as failure and leaves tag
                // unchanged.
                if (null != data) {
                    // optString gives an empty string rather than null when the key is missing, so
                    // title is never null after a successful parse.
                    result.title = data.optString(codec.decode(new byte[]{},new byte[]{}));
                    JSONArray arr = data.optJSONArray(codec.decode(new byte[]{},new byte[]{}));
                    result.rankList.clear();
                    // A null array ends the loop immediately and the request still succeeds with
                    // an empty rankList.
                    for (int i = 0; null != arr && i < arr.length(); i++) {
                        // At most two entries are kept: with five entries in the array, i reaches
                        // 2 and the loop stops after indexes 0 and 1.
                        if (i >= 2) break;
                        // getJSONObject throws if an entry is not an object; the exception is
                        // caught below, the whole parse returns 2 and entries already added are
                        // dropped with the unreturned result.
                        JSONObject obj = arr.getJSONObject(i);
                        RendaBexHostRankContent.Info info = RendaBexHostRankContent.Info.fromJson(obj);
                        result.rankList.add(info);
                    }
                    tag = result;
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
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{},new byte[]{117, 88});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // The ids are sent as given; the encoded map is returned as the request secret.
        params.put(xorDecode(new byte[]{},new byte[]{-53, 58}), roomId);
        params.put(xorDecode(new byte[]{},new byte[]{-13, 120}), hostId);
        return app.async.pool.ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // Decodes an obfuscated string by XOR-ing it in place with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Filled only by parseStatus; rankList holds at most two entries, in the server's order.
     */
    public static class HostRankResult {
        public String title;
        public List<RendaBexHostRankContent.Info> rankList = new ArrayList<>();
    }
}
