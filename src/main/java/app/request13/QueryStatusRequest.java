/*
 * Queries a charge-related status for the current user and sends no request-specific fields.
 * getSecret passes an empty map, a decoded key and the UserManager instance to
 * ViewUtils.putAndSerialize. getUrl appends a suffix built by XOR with a repeating mask to
 * AppConstants.getHeaderName(). parseStatus reads the JSON reply using keys from the OrderKeys
 * codec and returns 1 only for a top-level code of 200.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import data.model2.CountHolder;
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

public class QueryStatusRequest extends ApiClient.BaseRequest {


    public QueryStatusRequest(ResultCallback callback) {
        super(true);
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
            // optInt returns 0 when the field is missing, so such replies end in 2.
            code = jData.optInt(codec.decode(new byte[]{}, new byte[]{-16, 0}));

            JSONObject jContent = jData.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if(jContent!=null){
                int pointLight = jContent.optInt(codec.decode(new byte[]{}, new byte[]{}));
                int firstCharge = jContent.optInt(codec.decode(new byte[]{}, new byte[]{}));
                int strategy = jContent.optInt(codec.decode(new byte[]{}, new byte[]{}));
                int expire = jContent.optInt(codec.decode(new byte[]{}, new byte[]{}));
                String payChannel=jContent.optString(codec.decode(new byte[]{}, new byte[]{}));
                // The CountHolder placed in tag holds the top-level code, not a value from the
                // nested object; e.g. a code of 200 gives a count of 200.
                CountHolder chargeStrategy=new CountHolder();
                chargeStrategy.count = code;
                tag=chargeStrategy;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error returns 2 before code is compared.
            return 2;
        }

        // Success needs exactly 200; whether the nested object is present does not affect the
        // status.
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
        byte[] suffixMask = {-87, 48};
        int i = 0;
        int maskIndex = 0;
        // XOR with the repeating mask
        while (i < 21) {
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
        // This method adds no entries to the map itself; it hands the map twice to putAndSerialize
        // along with arg and the UserManager instance.
        HashMap secretParams = new HashMap<>();
        byte[] argBytes = {};
        byte[] argMask = {49, 15};
        int length = argBytes.length;
        int maskLength = argMask.length;
        int i = 0;
        int maskIndex = 0;
        while (i < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            argBytes[i] ^= argMask[maskIndex];
            i++;
            maskIndex++;
        }
        String arg = new String(argBytes, StandardCharsets.UTF_8);
        UserManager userManager = UserManager.instance;
        String secret = ViewUtils.putAndSerialize(userManager,
                secretParams, arg, secretParams);
        return secret;
    }


}
