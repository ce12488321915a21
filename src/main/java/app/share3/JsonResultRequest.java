/*
 * Builds a signed API request and parses its JSON reply. A request takes one of two shapes: mode 1
 * sends type, value, title and content, and any other mode sends only type. getSecret encodes
 * these as the parameter string, and getUrl appends a fixed suffix to the base URL. parseStatus
 * turns the response into a ResponseData stored in tag, returning 1 when parsing succeeds and 2
 * when it fails.
 */
package app.share3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultRequest extends ApiClient.BaseRequest {
    /**
     * Holds the three numbers kept from a successful response. Fields that are read but not stored
     * are left out.
     */
    public static class ResponseData {
        public int total;
        public int count;
        public int status = 0;
    }
    public int mode;
    public int type;
    public int value;
    public String content;
    public String title;

    /**
     * Full constructor for mode 1 requests. Both constructors pass true to the base class, turn on
     * signRequest and store the listener as the callback.
     */
    public JsonResultRequest(int type, int value, String title, String content, int mode, ResultCallback listener) {
        super(true);
        this.type = type;
        this.value = value;
        this.title = title;
        this.mode = mode;
        this.content = content;

        this.signRequest = true;
        this.callback = listener;
    }

    /**
     * Short form that leaves value, title and content unset. That is enough unless mode is 1, in
     * which case sanitize receives a null title and content and treats them as empty.
     */
    public JsonResultRequest(int type, int mode, ResultCallback listener) {
        super(true);
        this.type = type;
        this.mode = mode;

        this.signRequest = true;
        this.callback = listener;
    }

    /**
     * Returns 2 when the code is not 200, when the data object or its nested object is missing, or
     * when the text is not valid JSON. Otherwise it stores the result and returns 1.
     */
    @Override
    public int parseStatus(String jsonString) {
        // 返回码为200且含有数据对象时才算成功
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int code = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{77, 124}));
            if (code != 200) {
                return 2;
            }

            final JSONObject dataObj = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (dataObj == null) {
                return 2;
            }

            final JSONObject eventsObj = dataObj.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            final ResponseData result = new ResponseData();

            if (eventsObj == null) {
                return 2;
            }

            // total comes from the outer data object, while count and status come from the nested
            // one. optInt yields 0 for absent keys, so missing numeric fields do not fail the
            // parse.
            result.total = dataObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            eventsObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            eventsObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            eventsObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.count = eventsObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            eventsObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.status = eventsObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            eventsObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Normalizes free text before it is sent. Empty or null input is replaced first. Text that
     * splits into exactly two pieces on the separator is then rebuilt through TextBuilder, and any
     * other piece count passes through unchanged.
     */
    public final String sanitize(String content) {
        if(TextUtils.isEmpty(content)) {
            byte[] fallback = {};
            byte[] key = {102, -69};
            for (int i = 0, k = 0; i < fallback.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                fallback[i] ^= key[k];
            }
            content = new String(fallback, StandardCharsets.UTF_8);
        }
        String[] pieces = content.split(CryptoTables.tableL.decode(new byte[]{-53}, new byte[]{}));
        if(pieces != null && pieces.length == 2) {
            StringBuilder builder = TextBuilder.newBuilder(content);
            content = TextBuilder.appendXorCodec(CryptoTables.tableL, new byte[]{}, new byte[]{}, builder);
        } else if(pieces == null) {
            content = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        }
        return content;
    }

    @Override
    public String getUrl() {
        // The URL is the base URL from AppConstants followed by a fixed suffix.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] suffix = {};
        byte[] key = {11, 79};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            suffix[i] ^= key[k];
        }
        return builder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {

        // Only mode 1 adds the three extra parameters. HashMap iteration order is unspecified.
        Map<String, String> params = new HashMap();

        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(type));

        if(mode == 1) {
            params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(value));
            params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), sanitize(title));
            params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), sanitize(content));
        }

        return ParamEncoder.encode(params);
    }

    /**
     * No extra headers are supplied, and the method returns null rather than an empty map.
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
