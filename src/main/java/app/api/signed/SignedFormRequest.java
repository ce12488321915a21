/*
 * Builds a signed request that sends the current user's token and four caller-supplied values,
 * then reads the JSON reply. getUrl appends a path, decoded at call time, to
 * AppConstants.getBaseUrl. getSecret gathers the token and the four fields into a map, and
 * ParamEncoder.encode turns that map into the parameter string. parseStatus leaves its outcome in
 * the inherited tag field. Tag gets a ResponseList.parse result with return value 1, or the server
 * code with return value 2 when that code is not 200.
 */
package app.api.signed;

import app.async.pool.ParamEncoder;
import app.model11.ResponseList;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedFormRequest extends ApiClient.BaseRequest {

    /**
     * These four fields are public and mutable, and getSecret reads them only when it runs, so a
     * change made after construction still reaches the sent parameters.
     */
    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;

    public SignedFormRequest(String firstValue, String secondValue, String thirdValue, String fourthValue) {
        super(true);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        try {
            JSONObject json = new JSONObject(data);
            byte[] rawCode = {};
            byte[] digest = {(byte) 251, 74};
            // XOR-decode the key in place
            for (int i = 0, j = 0; i < rawCode.length; i++, j++) {
                if (j >= digest.length) {
                    j = 0;
                }
                rawCode[i] ^= digest[j];
            }
            // optInt gives 0 when the field is missing or not numeric, so such a reply takes the
            // non-200 path.
            int code = json.optInt(new String(rawCode, StandardCharsets.UTF_8));
            if (code != 200) {
                // The code is kept in tag even though the call reports failure, so a caller can
                // read which code came back.
                this.tag = code;
                return 2;
            }
            byte[] rawResult = {};
            byte[] digest2 = {40, (byte) 205};
            for (int i = 0, j = 0; i < rawResult.length; i++, j++) {
                if (j >= digest2.length) {
                    j = 0;
                }
                rawResult[i] ^= digest2[j];
            }
            JSONObject envelope = json.optJSONObject(new String(rawResult, StandardCharsets.UTF_8));
            // Without the nested object the method falls through to the final return 2, and tag
            // keeps its earlier value.
            if (envelope != null) {
                this.tag = ResponseList.parse(envelope);
                return 1;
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
        byte[] digestB = {(byte) 143, (byte) 167};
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
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        valueMap.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), this.firstValue);
        valueMap.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), this.secondValue);
        valueMap.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), this.thirdValue);
        valueMap.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), this.fourthValue);
        return ParamEncoder.encode(valueMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
