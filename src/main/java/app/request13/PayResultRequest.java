/*
 * Reports a payment result for an order. getSecret puts orderNo, payChannel and payAccount into a
 * map and passes it with payType to ViewHelper.putIntAndEncode. getUrl appends a suffix built by
 * XOR with a repeating mask to the base URL. parseStatus reads the reply's code string and stores
 * either a ResultCode or that string in tag. The constructor sets the signing flag and the four
 * fields but no callback.
 */
package app.request13;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.params.ViewHelper;
import payment.PaymentKeys;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultRequest extends ApiClient.BaseRequest{

    public String orderNo;
    public String payChannel;
    public String payAccount;
    public int payType;

    public PayResultRequest(String orderNo, String payChannel, String payAccount, int payType) {
        super(true);
        signRequest = true;
        this.orderNo = orderNo;
        this.payChannel = payChannel;
        this.payAccount = payAccount;
        this.payType = payType;
    }

    @Override
    public int parseStatus(String body) {

        if(TextUtils.isEmpty(body)){
            return 2;
        }
        try{
            JSONObject json = new JSONObject(body);
            XorCodec codec = PaymentKeys.codec;
            // optString returns an empty string for an absent key, so the equals call below never
            // meets null.
            String code = json.optString(codec.decode(new byte[]{}, new byte[]{49, 56}));
            // A matching code stores a ResultCode built from the nested object's integer, if that
            // object exists; any other code string is itself stored in tag, so readers of tag must
            // check its type.
            if(code.equals(codec.decode(new byte[]{}, new byte[]{}))){
                JSONObject ret = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if(ret != null){
                    int out = ret.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    ResultCode resultCode = new ResultCode();
                    resultCode.code = out;
                    tag = resultCode;
                }
            }else{
                tag = code;
            }
            // Returns 1 for any body that parses, whether or not the code matched; only an empty
            // body or an exception gives 2.
            return 1;
        }catch(Exception e){
            // All exceptions are caught, not just JSONException, so a runtime error while reading
            // the reply also gives 2.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] suffixBytes = {};
        byte[] suffixMask = {-11, 33};
        int length = suffixBytes.length;
        int maskLength = suffixMask.length;
        int i = 0;
        int maskIndex = 0;
        // XOR with the repeating mask
        while (i < length) {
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
        HashMap map = new HashMap<>();
        XorCodec codec = PaymentKeys.codec;
        map.put(codec.decode(new byte[]{}, new byte[]{}), orderNo);
        map.put(codec.decode(new byte[]{}, new byte[]{}), payChannel);
        map.put(codec.decode(new byte[]{}, new byte[]{}), payAccount);
        // putIntAndEncode receives the map twice, together with payType and a decoded key; its
        // result is returned directly as the secret.
        String str = ViewHelper.putIntAndEncode(payType,map,
                codec.decode(new byte[]{}, new byte[]{}), map);
        return str;
    }

    /**
     * Wraps the nested integer so that tag can tell a parsed result apart from a String code.
     */
    public static class ResultCode {
        public int code;
    }
}
