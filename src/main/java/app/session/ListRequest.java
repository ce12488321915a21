/*
 * Fetches a list of strings from a fixed endpoint and sends no headers or secret. parseStatus
 * parses the body as JSON and compares a status field with 200. On a match it reads a named array
 * and copies each element, as a string, into an ArrayList that becomes tag. Every other outcome,
 * including an empty body, malformed JSON or an empty array, returns 2 and leaves tag as it was.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends ApiClient.BaseRequest {
    public ListRequest(ResultCallback cb) {
        super(false);
        if (cb != null) {
            this.callback = cb;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String body) {
        // An empty or null body fails with 2 before any JSON parsing.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(body);
            // The field name for the status code is decoded with the same XOR-and-UTF-8 loop used
            // throughout these files.
            byte[] data = {-119, 36, -101, 36, -113, 35};
            byte[] mask = {-6, 80};
            int dataLength = data.length;
            int maskLength = mask.length;
            int dataIndex = 0;
            int maskIndex = 0;
            while (dataIndex < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[dataIndex] ^= mask[maskIndex];
                dataIndex++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt yields 0 when the field is absent or not numeric, so such bodies fail the 200
            // check.
            if (obj.optInt(new String(data, charset)) == 200) {
                byte[] arrayKeyData = {};
                byte[] arrayKeyMask = {-47, -14};
                int arrayKeyLength = arrayKeyData.length;
                int arrayMaskLength = arrayKeyMask.length;
                int arrayKeyIndex = 0;
                int arrayMaskIndex = 0;
                while (arrayKeyIndex < arrayKeyLength) {
                    if (arrayMaskIndex >= arrayMaskLength) {
                        arrayMaskIndex = 0;
                    }
                    arrayKeyData[arrayKeyIndex] ^= arrayKeyMask[arrayMaskIndex];
                    arrayKeyIndex++;
                    arrayMaskIndex++;
                }
                Charset arrayCharset = StandardCharsets.UTF_8;
                // optJSONArray yields null when the key is absent or not an array, which falls
                // through to 2.
                JSONArray array = obj.optJSONArray(new String(arrayKeyData, arrayCharset));
                // An empty array counts as failure, so callers see tag set only when there is at
                // least one entry.
                if (array != null && array.length() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        // Elements are taken by index in order; non-string values are turned into
                        // strings by optString.
                        list.add(array.optString(j));
                    }
                    this.tag = list;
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
        byte[] data = {};
        byte[] mask = {41, -24};
        int dataLength = data.length;
        int maskLength = mask.length;
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
            dataIndex++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
