/*
 * Builds a call from the session token, tag8 and type, and keeps the raw reply text when its
 * status field is 200. In that case it stores the string in the inherited tag field and returns 1;
 * otherwise it returns 2. The parameters are built the same way as in ArrayResultRequest. The
 * constructor takes the string before the integer, the reverse of ArrayResultRequest's order.
 */
package app.request18;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResultRequest extends ApiClient.BaseRequest {

    public String tag8;
    public int type;


    public StringResultRequest(String tag8, int type, ResultCallback callback) {
        super(false);
        this.tag8 = tag8;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);

                // Field name is stored XOR-masked
                byte[] statusName = {};
                byte[] statusMask = {107, 123};
                // The mask index cycles 0, 1, 0, 1…, and each key byte is XORed with it in place.
                for (int i = 0, k = 0; i < statusName.length; i++, k++) {
                    if (k >= statusMask.length) {
                        k = 0;
                    }
                    statusName[i] ^= statusMask[k];
                }
                int status =
                        (json.optInt(new String(statusName, StandardCharsets.UTF_8)));

                if (status == 200) {
                    // The full reply is kept as a string, and no field is extracted.
                    tag = str;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Failure covers empty text, unparsable JSON and any status other than 200.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathMask = {44, -115};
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
        HashMap map = new HashMap();

        map.put(ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}), UserManager.instance.getToken());

        map.put(ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}), tag8);

        // type, this map passed twice and another decoded key go to putIntAndEncode, and its
        // result is the secret string.
        return ViewHelper.putIntAndEncode(type,map, ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}) ,map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
