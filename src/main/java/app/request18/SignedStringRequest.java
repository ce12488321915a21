/*
 * Sends a request carrying the session token, a numeric type and a string, and keeps the whole
 * reply text on success. getSecret puts the three values into a string map that ParamEncoder
 * encodes. parseStatus accepts the reply only when its status field reads 200, storing the raw
 * string in tag and returning 1, and returns 2 otherwise. No data field is extracted, so callers
 * receive the full JSON and parse it themselves.
 */
package app.request18;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedStringRequest extends ApiClient.BaseRequest {

    public String tag9;
    public int type;

    public SignedStringRequest(int type, String tag8, ResultCallback callback) {
        super(false);
        this.type = type;
        this.tag9 = tag8;
        this.callback = callback;
    }


    @Override
    public int parseStatus(String str) {

        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);

                // Field name is stored XOR-masked
                byte[] statusName = {};
                byte[] statusMask = {-103, -18};
                // Cyclic XOR in place: the mask index wraps to 0 after its second byte.
                for (int i = 0, k = 0; i < statusName.length; i++, k++) {
                    if (k >= statusMask.length) {
                        k = 0;
                    }
                    statusName[i] ^= statusMask[k];
                }
                int status =
                        (json.optInt(new String(statusName, StandardCharsets.UTF_8)));

                if (status == 200) {
                    // The unparsed reply string is stored, not a JSON object, so consumers must
                    // parse it again.
                    tag = str;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty text, invalid JSON and any status other than 200, including a missing status read
        // as 0, give 2.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathMask = {118, 67};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}), UserManager.instance.getToken());
        // type is converted to text because the map holds only strings; tag9 is put as given, even
        // when it is null.
        params.put(ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}), String.valueOf(type));
        params.put(ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}), tag9);

        // The encoded form of all three entries is what the base request sends as its secret.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
