/*
 * Sends the current user's token and a target user id, together with the common report parameters
 * from IMSdkBridge, and reports whether the server answered with code 200. parseStatus returns 1
 * for code 200 and 2 otherwise. For code 12233 it also stores that code in tag, and for every
 * other reply tag is left untouched.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRequest extends ApiClient.BaseRequest {

    public String userId;

    /**
     * A null callback is replaced by a NoOpCallback bound to this request.
     */
    public CheckRequest(String userId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        // XOR-decode the path with the repeating key
        byte[] encoded37 = new byte[0];
        byte[] key37 = new byte[]{(byte) 114, (byte) 82};
        for (int i = 0, ki = 0; i < 14; i++, ki = ((ki + 1) < key37.length) ? (ki+1) : 0) {
            encoded37[i] = (byte) (encoded37[i] ^ key37[ki]);
        }
        String k37 = new String(encoded37, StandardCharsets.UTF_8);
        return AppConstants.getBaseUrl() + k37;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] encodedA38 = new byte[0];
        byte[] keyA38 = new byte[]{(byte) -22, (byte) -92};
        for (int i = 0, ki = 0; i < encodedA38.length; i++, ki = ((ki + 1) < keyA38.length) ? (ki+1) : 0) {
            encodedA38[i] = (byte) (encodedA38[i] ^ keyA38[ki]);
        }
        String k38 = new String(encodedA38, StandardCharsets.UTF_8);
        String k39 = UserManager.getInstance().getToken();
        params.put(k38, k39);

        byte[] encodedB40 = new byte[0];
        byte[] keyB40 = new byte[]{(byte) -41, (byte) -8};
        for (int i = 0, ki = 0; i < encodedB40.length; i++, ki = ((ki + 1) < keyB40.length) ? (ki+1) : 0) {
            encodedB40[i] = (byte) (encodedB40[i] ^ keyB40[ki]);
        }
        String k40 = new String(encodedB40, StandardCharsets.UTF_8);
        String k41 = userId;
        params.put(k40, k41);
        // The common report parameters go into the same map after the token and user id, just
        // before encoding, so they become part of the encoded string.
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String response) {
        // Both null and "" return 2 without being parsed.
        if (TextUtils.isEmpty(response)) return 2;
        // code is declared outside the try so the final return can still read it after the block.
        int code;
        try {
            JSONObject root = new JSONObject(response);
            byte[] encoded42 = new byte[0];
            byte[] key42 = new byte[]{(byte) 45, (byte) -89};
            for (int i = 0, ki = 0; i < encoded42.length; i++, ki = ((ki + 1) < key42.length) ? (ki+1) : 0) {
                encoded42[i] = (byte) (encoded42[i] ^ key42[ki]);
            }
            String k42 = new String(encoded42, StandardCharsets.UTF_8);
            // optInt gives 0 for a missing key, and 0 ends in return 2 below.
            code = root.optInt(k42);
            // this code is handed to the caller through tag
            if (code == 12233) {
                this.tag = code;
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // For example, code 200 gives 1, while 0, 500 or any value other than 12233 gives 2 and
        // leaves tag as it was.
        return code == 200 ? 1 : 2;
    }
}
