/*
 * Fetches one group's details by id. getPath appends a decoded path to the base URL. getSecret
 * encodes the group id, the user token and any common report parameters into the signed parameter
 * string. parseStatus turns the JSON reply into a GroupDetailBo stored in tag, returning 1 on
 * success, 2 for an empty, malformed or non-200 reply, and 4 when the status field reads 404.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.share3.AppConstants;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailRequest3 extends ApiClient.BaseRequest {
    public String groupId;

    public GroupDetailRequest3(String groupId, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        // A null callback is replaced by a NoOpCallback bound to this request, so callback is set
        // either way.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
        signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The 404 check comes before the 200 check, so a 404 reply yields 4 rather than the
            // generic failure 2.
            if (jsonObject.optInt(ChatUtils.decoderD.decode(new byte[]{}
                    , new byte[]{29, 4})) == 404) {
                return 4;
            }
            if (jsonObject.optInt(ChatUtils.decoderD.decode(new byte[]{},
                    new byte[]{})) != 200) {
                return 2;
            }
            JSONObject dataJson = jsonObject.optJSONObject(ChatUtils.decoderD.decode(
                    new byte[]{}, new byte[]{}));
            // With a 200 status but no data object, tag is left untouched and the result is still
            // 1.
            if (dataJson != null) {
                GroupDetailBo groupDetailBo = GroupDetailBo.parse(dataJson);
                tag = groupDetailBo;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {123, -53};
        // XOR with the repeating key
        for (int i = 0, keyIndex = 0; i < 25; i++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            pathBytes[i] ^= pathKey[keyIndex];
        }
        return builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> stringMap = new HashMap<>();
        byte[] idNameBytes = {};
        byte[] idNameKey = {18, -118};
        for (int i = 0, keyIndex = 0; i < idNameBytes.length; i++, keyIndex++) {
            if (keyIndex >= idNameKey.length) {
                keyIndex = 0;
            }
            idNameBytes[i] ^= idNameKey[keyIndex];
        }
        // The id and token parameter names are decoded the same way, each with its own two-byte
        // key.
        stringMap.put(new String(idNameBytes, StandardCharsets.UTF_8), groupId);
        byte[] tokenNameBytes = {};
        byte[] tokenNameKey = {77, -60};
        for (int i = 0, keyIndex = 0; i < tokenNameBytes.length; i++, keyIndex++) {
            if (keyIndex >= tokenNameKey.length) {
                keyIndex = 0;
            }
            tokenNameBytes[i] ^= tokenNameKey[keyIndex];
        }
        stringMap.put(new String(tokenNameBytes, StandardCharsets.UTF_8), UserManager.instance.getToken());
        // The map is passed to addCommonReportParams before encoding, so any entries added there
        // become part of the encoded string.
        IMSdkBridge.getInstance().addCommonReportParams(stringMap);
        return ParamEncoder.encode(stringMap);
    }

    /**
     * No extra headers are supplied: null is returned rather than an empty map.
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
