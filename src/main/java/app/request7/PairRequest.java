/*
 * Same shape as ParamsRequest but with its own field names and path: a signed request carrying two
 * values whose JSON reply becomes an ItemListParser in tag when the status is 200. The status
 * field, list field, map keys and path are all rebuilt at runtime by XORing byte arrays with an
 * alternating two-byte key.
 */
package app.request7;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;

import json.model.ItemListParser;

public class PairRequest extends ApiClient.BaseRequest {
    public final String primaryValue;
    public String secondaryValue;

    /**
     * str and secStr become the two map values in getSecret. signRequest is enabled on top of the
     * true passed to super.
     */
    public PairRequest(String str, String secStr) {
        super(true);
        signRequest = true;
        primaryValue = str;
        secondaryValue = secStr;
    }

    @Override
    public int parseStatus(String response) {
        // 2 is the failure code throughout; 1 is returned only from the success branch.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            byte[] bArr = new byte[6];
            bArr[0] = (byte) 41;
            bArr[1] = (byte) 41;
            bArr[2] = (byte) 59;
            bArr[3] = (byte) 41;
            bArr[4] = (byte) 47;
            bArr[5] = (byte) 46;
            int i = 0;
            int i2 = 0;
            // i2 resets to 0 after reaching 2, so the two key bytes alternate over all six bytes.
            // optInt gives 0 for a missing field, so a missing status fails.
            while (i < 6) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bArr[i] = (byte) (bArr[i] ^ new byte[]{(byte) 90, (byte) 93}[i2]);
                i++;
                i2++;
            }
            if (json.optInt(new String(bArr, StandardCharsets.UTF_8)) == 200) {
                byte[] bArr2 = new byte[4];
                bArr2[0] = (byte) 28;
                bArr2[1] = (byte) -90;
                bArr2[2] = (byte) 12;
                bArr2[3] = (byte) -90;
                int i3 = 0;
                // i is reused as the key index and starts again at 0, so this decode does not
                // depend on the loop above.
                i = 0;
                while (i3 < 4) {
                    if (i >= 2) {
                        i = 0;
                    }
                    bArr2[i3] = (byte) (bArr2[i3] ^ new byte[]{(byte) 120, (byte) -57}[i]);
                    i3++;
                    i++;
                }
                // A missing list field gives null from optJSONArray. That null still reaches
                // parseList, and 1 is still returned.
                JSONArray json2 = json.optJSONArray(new String(bArr2, StandardCharsets.UTF_8));
                ItemListParser il = new ItemListParser();
                il.items = ItemListParser.parseList(json2);
                this.tag = il;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] bArr = new byte[31];
        bArr[0] = (byte) 1;
        bArr[1] = (byte) 86;
        bArr[2] = (byte) 71;
        bArr[3] = (byte) 94;
        bArr[4] = (byte) 79;
        bArr[5] = (byte) 94;
        bArr[6] = (byte) 1;
        bArr[7] = (byte) 66;
        bArr[8] = (byte) 75;
        bArr[9] = (byte) 83;
        bArr[10] = (byte) 70;
        bArr[11] = (byte) 81;
        bArr[12] = (byte) 92;
        bArr[13] = (byte) 87;
        bArr[14] = (byte) 75;
        bArr[15] = (byte) 113;
        bArr[16] = (byte) 77;
        bArr[17] = (byte) 68;
        bArr[18] = (byte) 1;
        bArr[19] = (byte) 71;
        bArr[20] = (byte) 75;
        bArr[21] = (byte) 85;
        bArr[22] = (byte) 69;
        bArr[23] = (byte) 119;
        bArr[24] = (byte) 71;
        bArr[25] = (byte) 86;
        bArr[26] = (byte) 90;
        bArr[27] = (byte) 31;
        bArr[28] = (byte) 108;
        bArr[29] = (byte) 69;
        bArr[30] = (byte) 87;
        int i = 0;
        int i2 = 0;
        // The 31 path bytes are decoded in place and appended after the base URL.
        while (i < 31) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ new byte[]{(byte) 46, (byte) 48}[i2]);
            i++;
            i2++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramsMap = new HashMap<>();
        byte[] bArr = new byte[4];
        bArr[0] = (byte) 122;
        bArr[1] = (byte) 74;
        bArr[2] = (byte) 124;
        bArr[3] = (byte) 93;
        int i = 0;
        int i2 = 0;
        while (i < 4) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ new byte[]{(byte) 29, (byte) 47}[i2]);
            i++;
            i2++;
        }
        // HashMap keeps no insertion order and accepts null values, so either value may be null
        // when encoded.
        paramsMap.put(new String(bArr, StandardCharsets.UTF_8), primaryValue);
        byte[] bArr2 = new byte[2];
        bArr2[0] = (byte) -3;
        bArr2[1] = (byte) 77;
        int i3 = 0;
        i = 0;
        while (i3 < 2) {
            if (i >= 2) {
                i = 0;
            }
            bArr2[i3] = (byte) (bArr2[i3] ^ new byte[]{(byte) -100, (byte) 47}[i]);
            i3++;
            i++;
        }
        paramsMap.put(new String(bArr2, StandardCharsets.UTF_8), secondaryValue);
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map.
        return null;
    }
}
