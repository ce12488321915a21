/*
 * Network request that reports a status for one value through a result callback. getUrl joins the
 * base URL with a path built by XOR. getSecret builds the parameters: it puts the value under one
 * key into a map and encodes the map. parseStatus maps the response to code 1 for success or 2 for
 * failure, and ProgressCallback receives that code.
 */
package app.progress2;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {
    public String value;

    public StatusRequest(String paramString, ResultCallback paramResultCallback) {
        // The callback field set below comes from BaseRequest. The constructor flag is passed as
        // true.
        super(true);
        this.value = paramString;
        this.callback = paramResultCallback;
    }

    @Override
    public int parseStatus(String paramString) {
        int optInt;
        try {
            JSONObject object = new JSONObject(paramString);
            // XOR-decoded key
            byte[] bs = {-102, 15, -120, 15, -100, 8};
            byte[] bs1 = {-23, 123};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt returns 0 when the key is absent or not numeric, so such responses fall
            // through to code 2.
            optInt = object.optInt(new String(bs, charset));
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            return 2;
        }
        // Only a value of exactly 200 counts as success and maps to 1. For example, 201 or 0 both
        // give 2.
        if (optInt == 200) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The base URL comes first and the path is appended to it unchanged, with no separator
        // added here.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decoded path
        byte[] bs = {96, -47, 46, -44, 96, -44, 38, -43, 59, -16, 32, -34, 63, -36, 58, -35, 43};
        byte[] bs1 = {79, -77};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(bs, charset)).toString();
    }

    @Override
    public String getSecret() {
        // The map holds one entry: the key built below maps to value, which is the endpoint string
        // from the dialog.
        Map hashMap = new HashMap();
        // XOR-decoded key
        byte[] bs = {-88, 68, -87, 89, -112, 68, -85};
        byte[] bs1 = {-49, 45};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        hashMap.put(new String(bs, charset), this.value);
        // ParamEncoder turns the one-entry map into the string returned as the secret.
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
