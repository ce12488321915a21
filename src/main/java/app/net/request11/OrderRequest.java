/*
 * Places an order for a product and reads back the account balance. The constructor stores the
 * order fields, which getSecret turns into encoded parameters, and getUrl supplies the endpoint.
 * parseStatus maps the response to 1 or 2. It leaves an OrderResult in tag, holding either the new
 * balance or, for one specific error code, that code, so the caller can tell this failure apart
 * from the others.
 */
package app.net.request11;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OrderRequest extends ApiClient.BaseRequest {


    public String productId;
    public String productName;
    public int amount;
    public int count;
    public String channel;
    public String remark;


    /**
     * A null callback is replaced by a NoOpCallback bound to this request, so callback is never
     * null after construction.
     */
    public OrderRequest(String productId, String productName, int amount, int count, String channel, String remark,
                        ResultCallback callback) {
        super(false);

        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.count = count;
        this.channel = channel;
        this.remark = remark;
        if (callback != null) {
            this.callback = callback;
        }
        else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }

        try {
            JSONObject rootObj = new JSONObject(responseStr);
            int code = rootObj.optInt(ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{-103, -116}));

            // This code is checked before the 200 test so that it still yields a result. tag gets
            // an OrderResult with errorCode set and balance left at 0, while the status is 2.
            // PurchaseHelper reads errorCode for exactly this case.
            if (code == 5010009) {
                //余额不足
                OrderResult orderResult = new OrderResult();
                orderResult.errorCode = code;
                tag = orderResult;
                return 2;
            }

            // Any other non-200 code returns 2 without touching tag.
            if (code != 200) {
                return 2;
            }

            JSONObject dataObj = rootObj.optJSONObject(ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            // Status 1 is returned even when data or its account object is missing. In that case
            // tag is not set here, so no OrderResult with a balance is produced.
            if (dataObj != null) {

                JSONObject accountObj = dataObj.optJSONObject(ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                if (accountObj != null) {
                    OrderResult orderResult = new OrderResult();
                    orderResult.balance = accountObj.optInt(ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    tag = orderResult;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-79, -93};
        // XOR each byte with the repeating key
        for (int i = 0, k = 0; i < 17; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put(ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), productId);
        map.put(ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), productName);
        String amountKey = ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
        // amount and count are ints, so they go through ViewHelper.appendAndPut with a fresh
        // StringBuilder and an empty string instead of a plain map.put.
        ViewHelper.appendAndPut(new StringBuilder(), amount, "", map, amountKey);
        String countKey = ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), count, "", map, countKey);
        map.put(ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), channel);
        map.put(ChatUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), remark);

        // ParamEncoder.encode receives all six entries. A null productId, productName, channel or
        // remark goes into the HashMap as a null value.
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }


    /**
     * errorCode is set only on the special error path and balance only on success, so each
     * instance carries one meaningful field and the other stays 0.
     */
    public static class OrderResult {
        public int balance;
        public int errorCode;
    }
}
