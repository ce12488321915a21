/*
 * Queries an order's pay state. parseStatus reads a top-level code and, when the nested object is
 * present, a pay status, and stores both in a RangeBounds placed in tag. getUrl appends a suffix
 * built by XOR with a repeating mask to AppConstants.getHeaderName(). getSecret puts orderNo under
 * a decoded key and serializes the map through ViewUtils.putAndSerialize with the UserManager
 * instance. Reply keys come from the OrderKeys codec.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import data.model2.RangeBounds;
import orders.OrderKeys;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.crash.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderRequest extends ApiClient.BaseRequest
{

    /**
     * Starts as an empty string, but the constructor always overwrites it, with null if null is
     * passed.
     */
    public String orderNo = "";

    public QueryOrderRequest(String orderno,
                             ResultCallback callback) {
        super(true);
        this.orderNo = orderno;
        // A null callback is replaced by a NoOpCallback tied to this request.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
        signRequest = true;
    }

    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body))
            return 2;

        int code;
        try {
            JSONObject jData = new JSONObject(body);
            XorCodec codec = OrderKeys.codec;
            // optInt returns 0 for an absent or non-numeric field, so a reply without this field
            // ends in 2.
            code = jData.optInt(codec.decode(new byte[]{}, new byte[]{96, -23}));

            JSONObject jContent = jData.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if(jContent!=null){
                int payStatus=jContent.optInt(codec.decode(new byte[]{}, new byte[]{}));
                // RangeBounds is used as a pair: min holds the top-level code and max the pay
                // status; e.g. code 200 and pay status 1 give min 200 and max 1.
                RangeBounds orderStatus=new RangeBounds();
                orderStatus.min=code;
                orderStatus.max=payStatus;
                // tag is set even when the code is not 200, so a failed reply can still carry the
                // pair.
                tag=orderStatus;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error returns before code is compared, so the uninitialised local is never
            // read.
            return 2;
        }

        // Only a code of exactly 200 gives 1.
        if (code == 200) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getHeaderName());
        byte[] suffixBytes = {};
        byte[] suffixMask = {27, -16};
        int i = 0;
        int maskIndex = 0;
        // XOR with the repeating mask
        while (i < 22) {
            if (maskIndex >= 2) {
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
        HashMap secretParams = new HashMap<>();
        byte[] keyBytes = {};
        byte[] keyMask = {-121, -92};
        int keyLength = keyBytes.length;
        int keyMaskLength = keyMask.length;
        int i = 0;
        int maskIndex = 0;
        while (i < keyLength) {
            if (maskIndex >= keyMaskLength) {
                maskIndex = 0;
            }
            keyBytes[i] ^= keyMask[maskIndex];
            i++;
            maskIndex++;
        }
        // orderNo goes in under the first decoded key; a second decoded string, arg, is passed
        // separately to putAndSerialize.
        secretParams.put(new String(keyBytes, StandardCharsets.UTF_8), orderNo);
        byte[] argBytes = {};
        byte[] argMask = {-42, -18};
        int argLength = argBytes.length;
        int argMaskLength = argMask.length;
        int j = 0;
        int argMaskIndex = 0;
        while (j < argLength) {
            if (argMaskIndex >= argMaskLength) {
                argMaskIndex = 0;
            }
            argBytes[j] ^= argMask[argMaskIndex];
            j++;
            argMaskIndex++;
        }
        String arg = new String(argBytes, StandardCharsets.UTF_8);
        UserManager userManager = UserManager.instance;
        // putAndSerialize receives the map twice, together with the UserManager instance and arg;
        // its result is the secret.
        String secret = ViewUtils.putAndSerialize(userManager,
                secretParams, arg, secretParams);
        return secret;
    }

}
