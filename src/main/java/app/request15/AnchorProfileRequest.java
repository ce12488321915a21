/*
 * Describes one API call that fetches an anchor profile. getUrl joins AppConstants.getBaseUrl()
 * with a path decoded from bytes. getSecret builds the request parameters through
 * ViewUtils.putAndSerialize. parseStatus turns the response body into an AnchorProfileInfo and
 * stores it in tag. parseStatus returns 1 only when the decoded status field equals 200 and the
 * data object parses. It returns 2 for an empty body, any other status value, or any exception.
 * The callback passed in is kept in the inherited field, and getHeaders returns null.
 */
package app.request15;

import android.text.TextUtils;

import anchor.subscription.AnchorProfileInfo;

import app.crash.ViewUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnchorProfileRequest extends ApiClient.BaseRequest {
    public AnchorProfileRequest(ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The loop below XORs each byte with the mask bytes in turn, wrapping the mask index.
            // With mask {5, 40}, bytes 0, 1 and 2 are XORed with 5, 40 and 5.
            byte[] codeBytes = {};
            byte[] codeMask = {5, 40};
            // unmask the XOR-encoded string
            int index = 0;
            int maskIndex = 0;
            while (index < codeBytes.length) {
                if (maskIndex >= codeMask.length) {
                    maskIndex = 0;
                }
                codeBytes[index] ^= codeMask[maskIndex];
                index++;
                maskIndex++;
            }
            // optInt gives 0 when the field is missing or not numeric. Such a response therefore
            // skips this branch and ends with status 2.
            if (jSONObject.optInt(new String(codeBytes, StandardCharsets.UTF_8)) == 200) {
                byte[] dataBytes = {};
                byte[] dataMask = {88, 54};
                // unmask the XOR-encoded string
                int dataIndex = 0;
                int dataMaskIndex = 0;
                while (dataIndex < dataBytes.length) {
                    if (dataMaskIndex >= dataMask.length) {
                        dataMaskIndex = 0;
                    }
                    dataBytes[dataIndex] ^= dataMask[dataMaskIndex];
                    dataIndex++;
                    dataMaskIndex++;
                }
                // getJSONObject throws when the data field is absent or not an object. The catch
                // below turns that into status 2, and tag is left unset.
                this.tag = AnchorProfileInfo.fromJson(jSONObject.getJSONObject(new String(dataBytes, StandardCharsets.UTF_8)));
                return 1;
            }
        } catch (Exception unused) {
        }
        // Reached for any status value other than 200, and after any exception in parsing.
        return 2;
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathMask = {-40, -40};
        // unmask the XOR-encoded string
        int index = 0;
        int maskIndex = 0;
        while (index < pathBytes.length) {
            if (maskIndex >= pathMask.length) {
                maskIndex = 0;
            }
            pathBytes[index] ^= pathMask[maskIndex];
            index++;
            maskIndex++;
        }
        // The decoded path is appended directly after the base URL, with no separator added here.
        return sb.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] keyBytes = {};
        byte[] keyMask = {-64, 33};
        // unmask the XOR-encoded string
        int index = 0;
        int maskIndex = 0;
        while (index < keyBytes.length) {
            if (maskIndex >= keyMask.length) {
                maskIndex = 0;
            }
            keyBytes[index] ^= keyMask[maskIndex];
            index++;
            maskIndex++;
        }
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        // putAndSerialize receives the user manager singleton, the new map (passed in two argument
        // positions) and the decoded key. Its string result becomes the request secret.
        return ViewUtils.putAndSerialize(UserManager.instance, hashMap, key, hashMap);
    }

    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        return null;
    }
}
