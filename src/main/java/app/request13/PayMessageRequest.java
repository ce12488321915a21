/*
 * Sends a signed pay-message request and turns a successful reply into a PayMessageInfo stored in
 * tag. getSecret packs the six constructor arguments under keys from the MessageKeys codec and
 * encodes them with ParamEncoder. getUrl appends a suffix built by XOR with a repeating mask to
 * the base URL. parseStatus copies fields of the reply's nested object into the info, and an
 * optional receiver object into a ReceivePayMessageUserInfo. tag is assigned only on the path that
 * returns 1, so a status of 2 leaves any earlier tag untouched.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import messages.MessageKeys;
import app.session.ApiClient;

import com.beldetia.letter.view.BO.PayMessageInfo;
import com.beldetia.letter.view.BO.ReceivePayMessageUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMessageRequest extends ApiClient.BaseRequest {
    /**
     * The six public fields are set only by the constructor, and each becomes one entry of the
     * secret map.
     */
    public String orderNo;
    public String productId;
    public String userId;
    public String token;
    public String extra;
    public String sign;

    // the decoded values are not kept
    static {
        // Runs once at class load: two one-byte arrays go through the same repeating-mask XOR as
        // getUrl, each with its own counters.
        byte[] firstBytes = {95};
        byte[] firstMask = {110, -121};
        int firstLength = firstBytes.length;
        int firstMaskLength = firstMask.length;
        int i = 0;
        int maskIndex = 0;
        // With one byte and a two-byte mask the loop runs once and uses only firstMask[0]; the
        // second loop likewise uses only secondMask[0].
        while (i < firstLength) {
            if (maskIndex >= firstMaskLength) {
                maskIndex = 0;
            }
            firstBytes[i] ^= firstMask[maskIndex];
            i++;
            maskIndex++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {-5};
        byte[] secondMask = {-55, 8};
        int secondLength = secondBytes.length;
        int secondMaskLength = secondMask.length;
        int j = 0;
        int secondMaskIndex = 0;
        while (j < secondLength) {
            if (secondMaskIndex >= secondMaskLength) {
                secondMaskIndex = 0;
            }
            secondBytes[j] ^= secondMask[secondMaskIndex];
            j++;
            secondMaskIndex++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);
    }

    public PayMessageRequest(String orderNo, String productId, String userId, String token, String extra, String sign, ResultCallback callback) {
        super(false);
        this.orderNo = orderNo;
        this.productId = productId;
        this.userId = userId;
        this.token = token;
        this.extra = extra;
        this.sign = sign;
        // Marks this request for signing through the flag inherited from BaseRequest.
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String body) {
        // Default 2 covers an empty body, a JSON error, a top field other than 200 and a missing
        // nested object.
        int status = 2;
        if (TextUtils.isEmpty(body))
            return status;
        try {
            JSONObject json = new JSONObject(body);
            XorCodec codec = MessageKeys.codec;
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{36, -69})) == 200) {
                // optJSONObject returns null when the field is absent or not an object, hence the
                // check before any field is read.
                JSONObject jObj = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (jObj != null) {
                    PayMessageInfo info = new PayMessageInfo();
                    // optString and optInt return an empty string or 0 for absent keys, so missing
                    // fields never throw and simply leave those defaults in the info.
                    info.receiptNo = jObj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    info.channel = jObj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    info.description = jObj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    info.subject = jObj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    info.remark = jObj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    info.status = jObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    info.messageType = jObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    info.title = jObj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    info.body = jObj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    info.orderNo = jObj.optString(codec.decode(new byte[]{}, new byte[]{}));

                    // The receiver is optional: when it is absent, info.receiver is never assigned
                    // here, and the status can still become 1.
                    JSONObject receiverobj = jObj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    if (receiverobj != null) {
                        ReceivePayMessageUserInfo receivePayMessageUserInfo = new ReceivePayMessageUserInfo();
                        receivePayMessageUserInfo.avatarUrl = receiverobj.optString(codec.decode(new byte[]{}, new byte[]{}));
                        receivePayMessageUserInfo.nickName = receiverobj.optString(codec.decode(new byte[]{}, new byte[]{}));
                        receivePayMessageUserInfo.gender = receiverobj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        receivePayMessageUserInfo.userName = receiverobj.optString(codec.decode(new byte[]{}, new byte[]{}));
                        receivePayMessageUserInfo.city = receiverobj.optString(codec.decode(new byte[]{}, new byte[]{}));
                        info.receiver = receivePayMessageUserInfo;
                    }
                    // tag carries the parsed info out of parseStatus and is set together with
                    // status 1.
                    tag = info;
                    status = 1;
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
        byte[] suffixMask = {3, 78};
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
        // Keys come from MessageKeys.codec; HashMap accepts null values, so a null constructor
        // argument is stored as is and handed to ParamEncoder.
        HashMap entry = new HashMap<>();
        XorCodec codec = MessageKeys.codec;
        entry.put(codec.decode(new byte[]{}, new byte[]{}), orderNo);
        entry.put(codec.decode(new byte[]{}, new byte[]{}), productId);
        entry.put(codec.decode(new byte[]{}, new byte[]{}), userId);
        entry.put(codec.decode(new byte[]{}, new byte[]{}), token);
        entry.put(codec.decode(new byte[]{}, new byte[]{}), extra);
        entry.put(codec.decode(new byte[]{}, new byte[]{}), sign);
        String secret = ParamEncoder.encode(entry);
        return secret;
    }
}
