/*
 * Builds one API call whose successful reply carries a JSON array, and parses that reply. The
 * request client is expected to call getUrl and getSecret to form the call, then pass the reply
 * text to parseStatus. When the status is 200 and an array is present, parseStatus stores an
 * ItemList in the inherited tag field and returns 1; any other reply returns 2. The type and tag7
 * values given to the constructor are used only when getSecret builds the parameters.
 */
package app.request18;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.json5.ItemList;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayResultRequest extends ApiClient.BaseRequest {

    public String tag7;
    public int type;

    public ArrayResultRequest(int type,String tag8, ResultCallback callback) {
        super(false);
        this.tag7 = tag8;
        this.type = type;
        this.callback = callback;
    }


    @Override
    public int parseStatus(String str) {

        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);

                // Field names are stored XOR-masked
                byte[] statusName = {};
                byte[] statusMask = {123, 39};
                // Unmasks the key in place by XORing it with the two-byte mask, resetting k to 0
                // after the last mask byte. Byte 0 uses mask[0], byte 1 uses mask[1], and byte 2
                // uses mask[0] again.
                for (int i = 0, k = 0; i < statusName.length; i++, k++) {
                    if (k >= statusMask.length) {
                        k = 0;
                    }
                    statusName[i] ^= statusMask[k];
                }
                // optInt yields 0 when the key is absent or not numeric, so a missing status falls
                // through to the failure return.
                int status = (json.optInt(new String(statusName, StandardCharsets.UTF_8)));

                if (status == 200) {
                    byte[] dataName = {};
                    byte[] dataMask = {120, -87};
                    for (int i = 0, k = 0; i < dataName.length; i++, k++) {
                        if (k >= dataMask.length) {
                            k = 0;
                        }
                        dataName[i] ^= dataMask[k];
                    }
                    JSONArray jsonArray = (json.optJSONArray(new String(dataName, StandardCharsets.UTF_8)));

                    //解析
                    if (jsonArray != null) {
                        // The parsed list is left in the inherited tag field, where the caller
                        // reads it after a 1 result.
                        tag = ItemList.parseList(jsonArray);
                        return 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty text, malformed JSON, a status other than 200 and a missing or non-array data
        // field all end here with 2.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathMask = {-123, 19};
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
        // The session token and tag7 are stored under decoded keys.
        map.put(ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}), UserManager.instance.getToken());
        map.put(ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}), tag7);

        // ViewHelper.putIntAndEncode receives type, this map passed twice, and a third decoded
        // key, and its return value becomes the request's secret string.
        return ViewHelper.putIntAndEncode(type,map, ChatUtils.decoderE.decode(new byte[]{},  new byte[]{}) ,map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
