/*
 * Builds a signed request with no caller-supplied values and parses the JSON reply into a
 * NorviLorInfoBean wrapped in Result2. parseStatus returns 1 only when the status is 200 and the
 * object field is present, storing the holder in tag; every other case returns 2. getUrl appends a
 * rebuilt path to the base URL, and getSecret serializes a map through ViewUtils.
 */
package app.request7;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.crash.ViewUtils;

public class NorviLorRequest extends ApiClient.BaseRequest {

    /**
     * Holder placed in tag on success; info comes from NorviLorInfoBean.fromJson.
     */
    public static class Result2 {
        public NorviLorInfoBean info;
    }

    public NorviLorRequest() {
        super(true);
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String s) {
        // Null or empty input fails at once with 2.
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(s);
            byte[] bArr = new byte[6];
            bArr[0] = (byte) -53;
            bArr[1] = (byte) -37;
            bArr[2] = (byte) -39;
            bArr[3] = (byte) -37;
            bArr[4] = (byte) -51;
            bArr[5] = (byte) -36;
            int length = bArr.length;
            byte[] bArr2 = new byte[2];
            bArr2[0] = (byte) -72;
            bArr2[1] = (byte) -81;
            int i = 0;
            int i2 = 0;
            // The key here is a separate two-element array. i2 wraps every two bytes, so byte 0
            // uses bArr2[0], byte 1 uses bArr2[1], and byte 2 uses bArr2[0] again.
            while (i < length) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
                i++;
                i2++;
            }
            if (json.optInt(new String(bArr, StandardCharsets.UTF_8)) == 200) {
                byte[] bArr3 = new byte[4];
                bArr3[0] = (byte) -63;
                bArr3[1] = (byte) -82;
                bArr3[2] = (byte) -47;
                bArr3[3] = (byte) -82;
                int length2 = bArr3.length;
                byte[] bArr4 = new byte[2];
                bArr4[0] = (byte) -91;
                bArr4[1] = (byte) -49;
                i = 0;
                i2 = 0;
                while (i < length2) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    bArr3[i] = (byte) (bArr3[i] ^ bArr4[i2]);
                    i++;
                    i2++;
                }
                JSONObject json2 = json.optJSONObject(new String(bArr3, StandardCharsets.UTF_8));
                // Unlike the list requests, a missing field or one that is not an object counts as
                // failure instead of being passed on.
                if (json2 != null) {
                    Result2 result = new Result2();
                    result.info = NorviLorInfoBean.fromJson(json2);
                    this.tag = result;
                    return 1;
                }
                return 2;
            }
            return 2;
        } catch (JSONException e) {
            // Malformed JSON is reported as failure rather than thrown.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] bArr = new byte[32];
        bArr[0] = (byte) -58;
        bArr[1] = (byte) -25;
        bArr[2] = (byte) -128;
        bArr[3] = (byte) -17;
        bArr[4] = (byte) -120;
        bArr[5] = (byte) -17;
        bArr[6] = (byte) -58;
        bArr[7] = (byte) -13;
        bArr[8] = (byte) -116;
        bArr[9] = (byte) -30;
        bArr[10] = (byte) -127;
        bArr[11] = (byte) -32;
        bArr[12] = (byte) -101;
        bArr[13] = (byte) -26;
        bArr[14] = (byte) -116;
        bArr[15] = (byte) -64;
        bArr[16] = (byte) -118;
        bArr[17] = (byte) -11;
        bArr[18] = (byte) -58;
        bArr[19] = (byte) -10;
        bArr[20] = (byte) -116;
        bArr[21] = (byte) -28;
        bArr[22] = (byte) -126;
        bArr[23] = (byte) -58;
        bArr[24] = (byte) -128;
        bArr[25] = (byte) -25;
        bArr[26] = (byte) -99;
        bArr[27] = (byte) -82;
        bArr[28] = (byte) -96;
        bArr[29] = (byte) -17;
        bArr[30] = (byte) -113;
        bArr[31] = (byte) -18;
        int i = 0;
        int i2 = 0;
        // The 32 bytes decoded with an alternating two-byte XOR form the path that is appended to
        // the base URL.
        while (i < 32) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ new byte[]{(byte) -23, (byte) -127}[i2]);
            i++;
            i2++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramsMap = new HashMap<>();
        byte[] bArr = new byte[3];
        bArr[0] = (byte) 55;
        bArr[1] = (byte) -19;
        bArr[2] = (byte) 38;
        int i = 0;
        int i2 = 0;
        while (i < 3) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ new byte[]{(byte) 66, (byte) -124}[i2]);
            i++;
            i2++;
        }
        // The map starts empty and is passed twice, together with the decoded three-byte string
        // and UserManager.instance. The returned string becomes the request's secret.
        String u = ViewUtils.putAndSerialize(UserManager.instance, paramsMap, new String(bArr, StandardCharsets.UTF_8), paramsMap);
        return u;
    }

    @Override
    public Map<String, String> getHeaders() {
        // No headers: null, not an empty map.
        return null;
    }
}
