/*
 * Builds a signed API request to a caller-chosen path under the base URL, sending the key and an
 * extra value as encoded parameters. The reply's data object is parsed into a GameTab.TabDetail.
 * parseStatus returns 1 and sets tag only when the code is 200 and data is present, otherwise 2.
 */
package net.pelvorix;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import studiodata.GameTab;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiClient.BaseRequest {

    /**
     * Holds the token passed to the constructor.
     */
    public String key;
    public String path;
    /**
     * This default is always overwritten by the constructor, even with null.
     */
    public String extra = "";

    public UserInfoRequest(String token, String path, String extra, ResultCallback cb) {
        super(true);
        this.key = token;
        this.path = path;
        this.extra = extra;
        this.callback = cb;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(r);
            byte[] codeName = {};
            byte[] codeMask = {-25, -127};
            for (int i = 0, j = 0; i < codeName.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeName[i] ^= codeMask[j];
            }
            // A missing code reads as 0, which fails the check below.
            int code = json.optInt(new String(codeName, StandardCharsets.UTF_8));
            byte[] dataName = {};
            byte[] dataMask = {117, 0};
            for (int i = 0, j = 0; i < dataName.length; i++, j++) {
                if (j >= dataMask.length) {
                    j = 0;
                }
                dataName[i] ^= dataMask[j];
            }
            JSONObject dataJson = json.optJSONObject(new String(dataName, StandardCharsets.UTF_8));
            // tag is left untouched on any failure.
            if (code == 200 && dataJson != null) {
                this.tag = GameTab.TabDetail.fromJson(dataJson);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // The single prefix byte is XOR-ed with the first mask byte only; the loop never reaches
        // the second mask byte.
        byte[] pathPrefix = {-50};
        byte[] pathMask = {-31, 117};
        for (int i = 0, j = 0; i < pathPrefix.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathPrefix[i] ^= pathMask[j];
        }
        // path is appended as given, with no encoding. A null path appears as the text "null".
        return AppConstants.getBaseUrl() + new String(pathPrefix, StandardCharsets.UTF_8) + this.path;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        byte[] keyName = {};
        byte[] keyMask = {-12, -50};
        for (int i = 0, j = 0; i < keyName.length; i++, j++) {
            if (j >= keyMask.length) {
                j = 0;
            }
            keyName[i] ^= keyMask[j];
        }
        params.put(new String(keyName, StandardCharsets.UTF_8), this.key);
        byte[] extraName = {};
        byte[] extraMask = {-60, 35};
        for (int i = 0, j = 0; i < extraName.length; i++, j++) {
            if (j >= extraMask.length) {
                j = 0;
            }
            extraName[i] ^= extraMask[j];
        }
        // extra is sent even when it is empty.
        params.put(new String(extraName, StandardCharsets.UTF_8), this.extra);
        return ParamEncoder.encode(params);
    }
}
