/*
 * Builds a text submission request from content, user id, token and an anonymous flag, and
 * supplies what BaseRequest needs from it. getUrl joins the base URL with a decoded path, and
 * getSecret turns the fields into an encoded parameter string. parseStatus turns the server's JSON
 * reply into an integer status. It maps several specific code values to their own statuses, and
 * only on 200 stores a string field of the reply in tag and returns 1. The constructor marks the
 * request for signing and makes sure callback is never null.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import app.im.bridge.IMSdkBridge;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRequest extends BaseRequest {
    public String content;
    public boolean anonymous;
    public String token;
    public String userId;

    /**
     * The arguments map in order to content, userId, token and anonymous, so userId comes before
     * token even though the fields are declared the other way round.
     */
    public ActionRequest(String str, String str2, String str3, boolean z, ResultCallback resultCallback) {
        super(false);
        this.content = str;
        this.userId = str2;
        this.token = str3;
        this.anonymous = z;
        this.signRequest = true;
        // When no callback is given, a NoOpCallback bound to this request is used instead, so
        // callback is never left null.
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty reply gives status 2, the same value as an unknown code or a JSON parse
        // failure.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Unmask the obfuscated JSON key
            byte[] codeName = {};
            byte[] codeMask = {-46, -59};
            for (int i = 0, j = 0; i < codeName.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeName[i] ^= codeMask[j];
            }
            // optInt returns 0 when the field is missing or not numeric; 0 matches none of the
            // checks below, so it ends in status 2.
            int optInt = jSONObject.optInt(new String(codeName, StandardCharsets.UTF_8));
            // Each listed code has its own status: 431 gives 6, 433 gives 7, 221 gives 5 and 413
            // gives 11. 51002 is returned unchanged as the status itself.
            if (optInt == 431) {
                return 6;
            }
            if (optInt == 433) {
                return 7;
            }
            if (optInt == 221) {
                return 5;
            }
            if (optInt == 222) {
                return 8;
            }
            if (optInt == 404) {
                return 4;
            }
            if (optInt == 224) {
                return 9;
            }
            if (optInt == 413) {
                return 11;
            }
            if (optInt == 51002) {
                return 51002;
            }
            if (optInt != 200) {
                return 2;
            }
            byte[] dataName = {};
            byte[] dataMask = {94, -27};
            for (int i = 0, j = 0; i < dataName.length; i++, j++) {
                if (j >= dataMask.length) {
                    j = 0;
                }
                dataName[i] ^= dataMask[j];
            }
            // tag only gets a value on the success path, and it is the named string field
            // (optString gives its default instead of null when the field is absent).
            this.tag = jSONObject.optString(new String(dataName, StandardCharsets.UTF_8));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // The decoded path is appended straight after the base URL with no separator added here.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathMask = {-64, 70};
        for (int i = 0, j = 0; i < 25; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        XorCodec xorCodec = ChatUtils.codec;
        HashMap hashMap = new HashMap();
        // Each parameter key is decoded through the shared ChatUtils codec every time getSecret
        // runs.
        hashMap.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.userId);
        hashMap.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.content);
        // The anonymous flag chooses between two decoded constant values for this one parameter.
        hashMap.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.anonymous ? xorCodec.decode(new byte[]{}, new byte[]{}) : xorCodec.decode(new byte[]{}, new byte[]{}));
        hashMap.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.token);
        // The common report parameters go into the same map after the request's own four entries,
        // before anything is encoded.
        IMSdkBridge.getInstance().addCommonReportParams(hashMap);
        // The whole map is serialized by ParamEncoder.encode; a HashMap has no defined iteration
        // order.
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null instead of a header map.
        return null;
    }
}
