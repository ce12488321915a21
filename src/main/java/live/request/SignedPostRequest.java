/*
 * POST request to a path appended to the app's base URL, carrying body, type and timestamp as
 * parameters. parseStatus maps the reply to 1 for success and 2 for failure. getSecret builds the
 * parameter map, with names decoded through CryptoTables, and encodes it. No extra headers are
 * supplied.
 */
package live.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;

import codec.ByteDecoder;

import app.media2.ResultCallback;

import app.params.ParamHelper;

import app.share3.AppConstants;

import app.text.TextBuilder;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.session.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedPostRequest extends ApiClient.BaseRequest {

    public String body;
    public int type;
    public long timestamp;

    public SignedPostRequest(String body, int type, long time, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.body = body;
        this.type = type;
        this.timestamp = time;
    }

    @Override
    public int parseStatus(String result) {
        // An empty or null reply, unparsable JSON, or a field value other than 200 all give 2;
        // only 200 gives 1.
        if (TextUtils.isEmpty(result)) return 2;
        try {
            JSONObject json = new JSONObject(result);
            // 异或解码
            byte[] bs = {};
            byte[] key = {-42, 8};
            for (int i = 0, j = 0; i < bs.length; i++, j++) {
                if (j >= key.length) j = 0;
                bs[i] ^= key[j];
            }
            // optInt reads a missing field as 0, so a missing field also fails the 200 check.
            if (json.optInt(new String(bs, StandardCharsets.UTF_8)) != 200) return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // 异或解码
        byte[] bs = {};
        byte[] key = {47, 113};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) j = 0;
            bs[i] ^= key[j];
        }
        return builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap pairs = new HashMap<>();
        byte[] bs = {};
        ByteDecoder decoder = CryptoTables.decoder;
        // Each key name is decoded from a byte pair through the shared decoder.
        pairs.put(decoder.decode(bs, new byte[]{}), body);
        String typeKey = decoder.decode(new byte[]{}, new byte[]{});
        // type goes into the map under typeKey through ParamHelper rather than a direct put.
        ParamHelper.putInt(new StringBuilder(), type, "", pairs, typeKey);
        // The timestamp is written as its decimal string.
        pairs.put(decoder.decode(new byte[]{}, new byte[]{}), TextBuilder.appendLong(new StringBuilder(), timestamp, ""));
        // The whole map is encoded into a single string.
        return ParamEncoder.encode(pairs);
    }


    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
