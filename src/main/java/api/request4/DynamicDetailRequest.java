/*
 * Fetches one dynamic entry and maps its JSON to a DynamicBean. The constructor keeps a single
 * payload string that getSecret encodes as the only parameter, and getUrl appends a path to the
 * base URL. parseStatus converts the data value with Gson and DynamicBean.fillOtherData. Success
 * returns 1 with the bean in tag, and any other outcome returns 4 with the raw response in tag.
 */
package api.request4;

import com.beldetia.follow.bean.DynamicBean;
import com.google.gson.Gson;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.connection.FileLogger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailRequest extends ApiClient.BaseRequest {
    public String payload;
    public Gson gson;

    public DynamicDetailRequest(String str, ResultCallback resultCallback) {
        super(false);
        this.payload = str;
        if (this.gson == null) {
            this.gson = new Gson();
        }
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        // The suffix is built by XORing each byte with the two-byte key, alternating key positions
        // 0 and 1 by byte index.
        byte[] bArr = {};
        byte[] bArr2 = {-26, -115};
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The lookup key is built with the same alternating two-byte XOR before being read
            // from the response.
            byte[] bArr = {};
            byte[] bArr2 = {-128, -80};
            int i = 0;
            for (int i2 = 0; i2 < bArr.length; i2++) {
                if (i >= 2) {
                    i = 0;
                }
                bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
                i++;
            }
            // Only status 200 is treated as success; a missing status reads as 0 and goes to the
            // failure path.
            if (jSONObject.optInt(new String(bArr, StandardCharsets.UTF_8)) == 200) {
                byte[] bArr3 = {};
                byte[] bArr4 = {65, -61};
                int i3 = 0;
                for (int i4 = 0; i4 < bArr3.length; i4++) {
                    if (i3 >= 2) {
                        i3 = 0;
                    }
                    bArr3[i4] = (byte) (bArr3[i4] ^ bArr4[i3]);
                    i3++;
                }
                // The value is taken as a raw string so the same text can go both to Gson and to
                // fillOtherData.
                String optString = jSONObject.optString(new String(bArr3, StandardCharsets.UTF_8));
                DynamicBean dynamicBean = this.gson.fromJson(optString, DynamicBean.class);
                dynamicBean.fillOtherData(optString);
                // tag now holds the parsed bean instead of the response text.
                this.tag = dynamicBean;
                return 1;
            }
        } catch (JSONException e) {
            FileLogger.logEvent(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendXorCodecAndString(AppUtils.xorCodec, new byte[]{}, new byte[]{}, new StringBuilder().append(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{})).append(e), str));
        }
        // A non-200 status and a JSON error both end here; tag then carries the unparsed response,
        // and the code 4 rather than 1 tells the caller that tag is text.
        this.tag = str;
        return 4;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] bArr = {};
        byte[] bArr2 = {2, -22};
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        // The payload is the single parameter value; a null payload is put into the map unchanged.
        hashMap.put(new String(bArr, StandardCharsets.UTF_8), this.payload);
        return ParamEncoder.encodeMap(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
