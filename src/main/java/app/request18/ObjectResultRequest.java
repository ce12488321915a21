/*
 * Builds a request whose successful reply holds a JSON object, and parses that object into a
 * PagingInfo. getUrl appends an unmasked path to the base URL, and getSecret builds its parameters
 * from the current user session. parseStatus checks the reply: a status of 200 with an object
 * stores the PagingInfo in the inherited tag field and returns 1, and anything else returns 2.
 * Unlike the other requests in this package, it keeps no fields besides the callback.
 */
package app.request18;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.crash.ViewUtils;
import app.json5.PagingInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectResultRequest extends ApiClient.BaseRequest {

    public ObjectResultRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);

                // Field names are stored XOR-masked
                byte[] statusName = {};
                byte[] statusMask = {61, -11};
                // Same cyclic XOR as the other requests: each byte is XORed with mask[i % 2], done
                // in place.
                for (int i = 0, k = 0; i < statusName.length; i++, k++) {
                    if (k >= statusMask.length) {
                        k = 0;
                    }
                    statusName[i] ^= statusMask[k];
                }
                // A missing or non-numeric status reads as 0 and is treated as a failure.
                int status =
                    (json.optInt(new String(statusName, StandardCharsets.UTF_8)
                    ));

                if (status == 200) {
                    byte[] dataName = {};
                    byte[] dataMask = {61, -22};
                    for (int i = 0, k = 0; i < dataName.length; i++, k++) {
                        if (k >= dataMask.length) {
                            k = 0;
                        }
                        dataName[i] ^= dataMask[k];
                    }
                    // optJSONObject returns null when the key is missing or holds something other
                    // than an object, and the null check below turns that into a 2 result.
                    JSONObject jsonObject = (
                    json.optJSONObject(new String(dataName, StandardCharsets.UTF_8)));
                    //解析
                    if (jsonObject != null) {
                        tag = PagingInfo.parse(jsonObject);
                        return 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached for empty text, unparsable JSON, a status other than 200 or an absent object.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathMask = {36, 124};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // The map starts empty and is passed twice, along with the user manager and the unmasked
        // key, to putAndSerialize, whose return value is the request's secret.
        HashMap map = new HashMap();
        byte[] paramName = {};
        byte[] paramMask = {83, -40};
        for (int i = 0, k = 0; i < paramName.length; i++, k++) {
            if (k >= paramMask.length) {
                k = 0;
            }
            paramName[i] ^= paramMask[k];
        }
        return ViewUtils .putAndSerialize(UserManager.instance,
                    map,
        new String(paramName, StandardCharsets.UTF_8)
                ,map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
