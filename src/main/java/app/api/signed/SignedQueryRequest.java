/*
 * Builds a signed request with no caller input that sends the current user's token, and parses a
 * successful JSON reply with ResponseSummary.parse. getUrl appends a path decoded at call time to
 * AppConstants.getBaseUrl. getSecret hands its parameter map to ViewUtils.putAndSerialize, which
 * produces the final string. parseStatus returns 1 only when the code is 200 and the nested object
 * exists, and it stores the summary in the inherited tag. Every other outcome returns 2 and leaves
 * tag as it was.
 */
package app.api.signed;

import app.crash.ViewUtils;
import app.model11.ResponseSummary;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedQueryRequest extends ApiClient.BaseRequest {

    public SignedQueryRequest() {
        super(true);
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        try {
            JSONObject json = new JSONObject(data);
            byte[] rawCode = {};
            byte[] digest = {23, 20};
            // XOR-decode the key in place
            for (int i = 0, j = 0; i < rawCode.length; i++, j++) {
                if (j >= digest.length) {
                    j = 0;
                }
                rawCode[i] ^= digest[j];
            }
            int code = json.optInt(new String(rawCode, StandardCharsets.UTF_8));
            // A missing or non-numeric code reads as 0 through optInt, so it skips this block and
            // ends at return 2 with tag untouched.
            if (code == 200) {
                byte[] rawResult = {};
                byte[] digest2 = {68, 70};
                for (int i = 0, j = 0; i < rawResult.length; i++, j++) {
                    if (j >= digest2.length) {
                        j = 0;
                    }
                    rawResult[i] ^= digest2[j];
                }
                JSONObject envelope = json.optJSONObject(new String(rawResult, StandardCharsets.UTF_8));
                if (envelope != null) {
                    this.tag = ResponseSummary.parse(envelope);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] rawB = {};
        byte[] digestB = {72, 0};
        // XOR-decode the path in place
        for (int i = 0, j = 0; i < rawB.length; i++, j++) {
            if (j >= digestB.length) {
                j = 0;
            }
            rawB[i] ^= digestB[j];
        }
        sb.append(new String(rawB, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> valueMap = new HashMap<>();

        byte[] kT = {};
        byte[] dT = {(byte) 193, 85};
        // XOR-decode the keys in place
        for (int i = 0, j = 0; i < kT.length; i++, j++) {
            if (j >= dT.length) {
                j = 0;
            }
            kT[i] ^= dT[j];
        }
        // The token is read from UserManager.instance each time getSecret runs, not captured at
        // construction.
        valueMap.put(new String(kT, StandardCharsets.UTF_8), UserManager.instance.getToken());

        byte[] kV = {};
        byte[] dV = {(byte) 209, (byte) 157};
        for (int i = 0, j = 0; i < kV.length; i++, j++) {
            if (j >= dV.length) {
                j = 0;
            }
            kV[i] ^= dV[j];
        }
        String keyVv = new String(kV, StandardCharsets.UTF_8);
        // Only the token entry is put here. The second decoded key goes to
        // ViewUtils.putAndSerialize together with UserManager.instance and the map, which is
        // passed twice, and that call's result becomes the parameter string.
        return ViewUtils.putAndSerialize(UserManager.instance, valueMap, keyVv, valueMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
