/*
 * Signed request carrying an id string and four integers. The constructor fixes every value.
 * getSecret turns them, several constant pairs and the app version name into one encoded parameter
 * string. parseStatus keeps any well-formed JSON reply in tag, and getUrl unmasks its path bytes
 * onto the base URL.
 */
package app.model4;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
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

public class PaymentQueryRequest extends ApiClient.BaseRequest {
    public int first;
    public String orderId;
    public int channel;


    public int status;
    public int amount;


    /**
     * An empty or null str falls back to the current user's userId. UserManager.instance and its
     * current user must therefore exist before building without an id.
     */
    public PaymentQueryRequest(int i, String str, int i2, int i3, int i4, ResultCallback resultCallback) {
        super(true);
        this.first = i;
        if (TextUtils.isEmpty(str)) {
            this.orderId = UserManager.instance.getCurrentUser().userId;
        } else {
            this.orderId = str;
        }

        this.channel = i2;
        this.status = i3;
        this.amount = i4;

        this.callback=resultCallback;
        // Unlike DeviceRequest and the stats requests, this request sets signRequest.
        this.signRequest=true;
    }

    // A page of the current user's list of the kind: page and page size, no amount.
    public PaymentQueryRequest(int i, int i2, int i3, ResultCallback resultCallback) {
        // Passes a null id, so the id becomes the current user's userId, and the last integer is
        // always 0.
        this(i, null, i2, i3, 0, resultCallback);
    }

    @Override
    public int parseStatus(String str) {
        // Returns 2 for an empty body or malformed JSON; otherwise it keeps the object in tag and
        // returns 1.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            this.tag = new JSONObject(str);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] mask = {-29, -104};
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
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        StringBuilder stringBuilder = new StringBuilder();
        String str = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        // Only first goes through appendAndPut. The other fields are put directly as strings, and
        // channel, status and amount are sent even when they are zero.
        ViewHelper.appendAndPut(stringBuilder, this.first, "", hashMap, str);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.orderId);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(this.channel));
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(this.status));
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(this.amount));
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // Adds the value of ProviderFacade.getVersionName() under its own key.
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // Keys are decoded again on each call, so every call rebuilds the whole map before
        // encoding it.
        return ParamEncoder.encode(hashMap);
    }

}
