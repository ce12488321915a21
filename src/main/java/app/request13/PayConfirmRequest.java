/*
 * Confirms an order for a given pay channel. getSecret sends the user token, the order number, the
 * channel and the common parameters from CommonsSDK, all encoded with ParamEncoder. getUrl appends
 * a suffix built by XOR with a repeating mask to the base URL. parseStatus reads the JSON reply,
 * taking its keys from the PaymentKeys codec. A reply whose top field is 200 and whose nested code
 * is 1 yields 1 and posts a task to HandlerThreads; any other reply yields 2.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import payment.PaymentKeys;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.util3.HandlerThreads;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfirmRequest extends ApiClient.BaseRequest {
    public String orderNo;
    public String payChannel;

    public PayConfirmRequest(String orderNo, String payChannel, ResultCallback callback) {
        super(false);
        this.orderNo = orderNo;
        this.payChannel = payChannel;
        // A null callback is replaced by a NoOpCallback bound to this request, so later code can
        // call the callback without a null check.
        if (callback != null)
            this.callback = callback;
        else
            this.callback = new NoOpCallback(this);

    }

    @Override
    public int parseStatus(String body) {
        // Default 2 covers an empty body, a JSON error, a top field other than 200 and a nested
        // code other than 1.
        int status = 2;
        if (TextUtils.isEmpty(body))
            return status;
        try {
            JSONObject json = new JSONObject(body);
            XorCodec codec = PaymentKeys.codec;
            // Only a top field equal to 200 leads on to reading the nested object's code.
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{7, -75})) == 200) {

                int code = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{})).optInt(codec.decode(new byte[]{}, new byte[]{}));
                if (code == 1) {
                    status = 1;
                    // The posted Runnable has an empty body, so posting it changes no state in
                    // this class.
                    HandlerThreads.postPrimary(new Runnable() {

                        @Override
                        public void run() {
                        }

                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] suffixBytes = {};
        byte[] suffixMask = {95, -122};
        int length = suffixBytes.length;
        int maskLength = suffixMask.length;
        int i = 0;
        int maskIndex = 0;
        // XOR with the repeating mask
        while (i < length) {
            // maskIndex wraps at the mask length, so byte k is XORed with suffixMask[k % 2].
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            suffixBytes[i] ^= suffixMask[maskIndex];
            i++;
            maskIndex++;
        }
        return builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap entry = new HashMap<>();
        XorCodec codec = PaymentKeys.codec;
        UserManager userManager = UserManager.instance;
        // UserManager.instance supplies the session token; the three decoded keys pair with token,
        // orderNo and payChannel in that order.
        entry.put(codec.decode(new byte[]{}, new byte[]{}), userManager.getToken());
        entry.put(codec.decode(new byte[]{}, new byte[]{}), orderNo);
        entry.put(codec.decode(new byte[]{}, new byte[]{}), payChannel);

        // The common parameters are added after the request fields, so one with the same key
        // replaces the earlier value in the map.
        entry.putAll(CommonsSDK.getCommonParams());
        String secret = ParamEncoder.encode(entry);
        return secret;
    }
}
