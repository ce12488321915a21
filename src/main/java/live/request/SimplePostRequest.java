/*
 * POST request that sends one body parameter to a path appended to the base URL. parseStatus
 * succeeds only when a decoded-name field of the reply equals 200 and a second decoded-name field
 * holds a nested JSON object. FeedItem.parseItem turns that object into the request's tag.
 * Parameter and field names are XOR-decoded on each call, and no extra headers are supplied.
 */
package live.request;

import android.text.TextUtils;

import app.model5.FeedItem;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.session.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SimplePostRequest extends ApiClient.BaseRequest {

    public String body;

    public SimplePostRequest(String body, ResultCallback result) {
        super(true);
        this.callback = result;
        this.body = body;
    }

    @Override
    public int parseStatus(String result) {
        // Returns 2 for an empty reply, bad JSON, a value other than 200, or a missing nested
        // object.
        if (TextUtils.isEmpty(result)) return 2;
        try {
            JSONObject json = new JSONObject(result);
            // 异或解码
            byte[] bs = {};
            byte[] key = {101, -49};
            for (int i = 0, j = 0; i < bs.length; i++, j++) {
                if (j >= key.length) j = 0;
                bs[i] ^= key[j];
            }
            if (json.optInt(new String(bs, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] bs2 = {};
            byte[] key2 = {-80, -36};
            for (int i = 0, j = 0; i < bs2.length; i++, j++) {
                if (j >= key2.length) j = 0;
                bs2[i] ^= key2[j];
            }
            JSONObject object = json.optJSONObject(new String(bs2, StandardCharsets.UTF_8));
            if (object == null) return 2;
            // tag is set only on this path, so a result of 2 leaves it untouched.
            tag = FeedItem.parseItem(object);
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
        byte[] key = {-111, -61};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) j = 0;
            bs[i] ^= key[j];
        }
        return builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap pairs = new HashMap<>();
        // 异或解码
        byte[] bs = {};
        byte[] key = {114, 100};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) j = 0;
            bs[i] ^= key[j];
        }
        // body is the request's only parameter.
        pairs.put(new String(bs, StandardCharsets.UTF_8), body);
        return ParamEncoder.encode(pairs);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
