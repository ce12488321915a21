/*
 * Builds a signed request that carries two string values and parses the JSON reply into an item
 * list. getSecret puts both values into a map under keys rebuilt at runtime and encodes it, and
 * getUrl appends a rebuilt path to the base URL. parseStatus returns 1 only for a status of 200,
 * storing the list in tag, and 2 otherwise.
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

public class ParamsRequest extends ApiClient.BaseRequest {
    public final String primaryValue;
    public String secondaryValue;

    /**
     * Both values become map entries in getSecret. signRequest is turned on here in addition to
     * the true passed to super.
     */
    public ParamsRequest(String str, String secondaryStr) {
        super(true);
        signRequest = true;
        primaryValue = str;
        secondaryValue = secondaryStr;
    }

    @Override
    public int parseStatus(String response) {
        // Null or empty text fails without parsing. Malformed JSON and any status other than 200
        // also return 2.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            byte[] bArr = new byte[6];
            bArr[0] = (byte) 113;
            bArr[1] = (byte) 62;
            bArr[2] = (byte) 99;
            bArr[3] = (byte) 62;
            bArr[4] = (byte) 119;
            bArr[5] = (byte) 57;
            int i = 0;
            int i2 = 0;
            // Each byte is XORed with a two-byte key in turn, with i2 cycling 0, 1, 0, 1, to
            // rebuild the status field name. optInt yields 0 for a missing field, so that case
            // fails.
            while (i < 6) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bArr[i] = (byte) (bArr[i] ^ new byte[]{(byte) 2, (byte) 74}[i2]);
                i++;
                i2++;
            }
            if (json.optInt(new String(bArr, StandardCharsets.UTF_8)) == 200) {
                byte[] bArr2 = new byte[4];
                bArr2[0] = (byte) -26;
                bArr2[1] = (byte) 112;
                bArr2[2] = (byte) -10;
                bArr2[3] = (byte) 112;
                int i3 = 0;
                i = 0;
                while (i3 < 4) {
                    if (i >= 2) {
                        i = 0;
                    }
                    bArr2[i3] = (byte) (bArr2[i3] ^ new byte[]{(byte) -126, (byte) 17}[i]);
                    i3++;
                    i++;
                }
                // optJSONArray returns null when the field is absent or not an array. That null
                // still goes to parseList, and 1 is still returned.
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
        // The path is rebuilt from 33 bytes with the same alternating two-byte XOR and appended to
        // whatever getBaseUrl returns.
        byte[] bArr = new byte[33];
        bArr[0] = (byte) -25;
        bArr[1] = (byte) 87;
        bArr[2] = (byte) -95;
        bArr[3] = (byte) 95;
        bArr[4] = (byte) -87;
        bArr[5] = (byte) 95;
        bArr[6] = (byte) -25;
        bArr[7] = (byte) 67;
        bArr[8] = (byte) -83;
        bArr[9] = (byte) 82;
        bArr[10] = (byte) -96;
        bArr[11] = (byte) 80;
        bArr[12] = (byte) -70;
        bArr[13] = (byte) 86;
        bArr[14] = (byte) -83;
        bArr[15] = (byte) 112;
        bArr[16] = (byte) -85;
        bArr[17] = (byte) 69;
        bArr[18] = (byte) -25;
        bArr[19] = (byte) 70;
        bArr[20] = (byte) -83;
        bArr[21] = (byte) 84;
        bArr[22] = (byte) -93;
        bArr[23] = (byte) 118;
        bArr[24] = (byte) -95;
        bArr[25] = (byte) 87;
        bArr[26] = (byte) -68;
        bArr[27] = (byte) 30;
        bArr[28] = (byte) -119;
        bArr[29] = (byte) 70;
        bArr[30] = (byte) -87;
        bArr[31] = (byte) 67;
        bArr[32] = (byte) -84;
        int i = 0;
        int i2 = 0;
        while (i < 33) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ new byte[]{(byte) -56, (byte) 49}[i2]);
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
        bArr[0] = (byte) 97;
        bArr[1] = (byte) -89;
        bArr[2] = (byte) 103;
        bArr[3] = (byte) -80;
        int i = 0;
        int i2 = 0;
        while (i < 4) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ new byte[]{(byte) 6, (byte) -62}[i2]);
            i++;
            i2++;
        }
        // Each map key is decoded with its own two-byte key. A null primaryValue or secondaryValue
        // is stored as a null map value.
        paramsMap.put(new String(bArr, StandardCharsets.UTF_8), primaryValue);
        byte[] bArr2 = new byte[2];
        bArr2[0] = (byte) -107;
        bArr2[1] = (byte) 31;
        int i3 = 0;
        i = 0;
        while (i3 < 2) {
            if (i >= 2) {
                i = 0;
            }
            bArr2[i3] = (byte) (bArr2[i3] ^ new byte[]{(byte) -12, (byte) 125}[i]);
            i3++;
            i++;
        }
        paramsMap.put(new String(bArr2, StandardCharsets.UTF_8), secondaryValue);
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null, not an empty map.
        return null;
    }
}
