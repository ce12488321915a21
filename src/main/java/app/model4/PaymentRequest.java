/*
 * Signed request carrying an id, a channel, two optional bounds, an int named first, a fixed page
 * size and a separate signed int. Unlike the other requests here, parseStatus accepts a reply only
 * when one of its int fields equals 200. getSecret builds the parameter map and hands it to
 * ViewHelper.putIntAndEncode instead of ParamEncoder.
 */
package app.model4;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class PaymentRequest extends ApiClient.BaseRequest {
    public int first;
    public String orderId;
    public int pageSize;
    public int channel;
    public int minAmount;
    public int maxAmount;
    public int sign;


    /**
     * The page size does not come from the arguments and is always 30. An empty or null str falls
     * back to the current user's userId.
     */
    public PaymentRequest(int i, String str, int i2, int i3, int i4, int i5, ResultCallback resultCallback) {
        super(true);
        this.first = i;
        if (TextUtils.isEmpty(str)) {
            this.orderId = UserManager.instance.getCurrentUser().userId;
        } else {
            this.orderId = str;
        }
        this.pageSize = 30;
        this.channel = i2;
        this.minAmount = i3;
        this.maxAmount = i4;
        this.sign = i5;
        this.callback=resultCallback;
        this.signRequest=true;
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            // Valid JSON alone is not enough. The int read under the unmasked key must be exactly
            // 200.
            JSONObject jSONObject = new JSONObject(str);
            byte[] data = {};
            byte[] mask = {69, -123};
            // XOR each byte with the repeating mask
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                data[i] ^= mask[j];
            }
            // A missing key reads as 0 through optInt, so such a reply returns 2 and tag stays
            // unset.
            if (jSONObject.optInt(new String(data, StandardCharsets.UTF_8)) == 200) {
                this.tag = jSONObject;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both for a non-200 value and for malformed JSON; only an empty body returns
        // earlier.
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] mask = {20, 65};
        // XOR each byte with the repeating mask
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            // Restarts the mask after its second byte, so byte i uses mask[i % 2].
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        StringBuilder stringBuilder = new StringBuilder();
        String str = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        // The page size is added before first, each with its own builder and an empty prefix.
        ViewHelper.appendAndPut(stringBuilder, this.pageSize, "", hashMap, str);
        StringBuilder stringBuilder2 = new StringBuilder();
        String str2 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(stringBuilder2, this.first, "", hashMap, str2);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.orderId);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(this.channel));
        // A negative bound is left out of the map while 0 is still sent. For example, minAmount -1
        // with maxAmount 500 sends only 500.
        if (this.minAmount >= 0) {
            hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(this.minAmount));
        }
        if (this.maxAmount >= 0) {
            hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(this.maxAmount));
        }
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String str3 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        // sign is not put like the other fields. It goes with its decoded key and the map to
        // putIntAndEncode, whose return value is the parameter string.
        return ViewHelper.putIntAndEncode(this.sign, hashMap, str3, hashMap);
    }

}
