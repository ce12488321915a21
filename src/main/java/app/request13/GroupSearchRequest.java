/*
 * Searches groups by a key. getSecret encodes searchKey with the common report parameters, and
 * getPath appends a decoded path to AppConstants.getHeaderName(). parseStatus turns the data array
 * of a 200 reply into a GroupDetailBo list stored in tag. The result code is 1 for a parsed 200
 * reply and 2 otherwise, including empty or malformed text.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSearchRequest extends ApiClient.BaseRequest {
    public String searchKey;

    public GroupSearchRequest(String searchKey, ResultCallback callback) {
        super(false);
        this.searchKey = searchKey;
        signRequest = true;
        // A null callback is swapped for a NoOpCallback tied to this request.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // There is no 404 branch here; any status other than 200 yields 2.
            if (jsonObject.optInt(ChatUtils.decoderD.decode(
                    new byte[]{112, 99, 98, 99, 118, 100}
                    , new byte[]{3, 23})) == 200) {
                JSONObject json = jsonObject.optJSONObject(ChatUtils.decoderD.decode(
                        new byte[]{}, new byte[]{}));
                // tag becomes null when the data object or array is missing, and the call still
                // returns 1, so a null tag and an empty list are distinct outcomes.
                List<GroupDetailBo> groups = null;
                if (json != null) {
                    JSONArray dataArray = json.optJSONArray(ChatUtils.decoderD.decode(
                            new byte[]{}, new byte[]{}));
                    if (dataArray != null) {
                        groups = new ArrayList<>();
                        // Elements are parsed in order. For an element that is not a JSON object,
                        // optJSONObject gives null, and that null is passed on to
                        // GroupDetailBo.parse.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject itemObject = dataArray.optJSONObject(i);
                            GroupDetailBo groupDetailBo = GroupDetailBo.parse(itemObject);
                            groups.add(groupDetailBo);
                        }
                    }
                }
                tag = groups;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getHeaderName());
        byte[] pathBytes = {};
        byte[] pathKey = {63, 36};
        // XOR with the repeating key
        for (int i = 0, keyIndex = 0; i < 21; i++, keyIndex++) {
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
        byte[] nameBytes = {};
        byte[] nameKey = {20, -49};
        for (int i = 0, keyIndex = 0; i < nameBytes.length; i++, keyIndex++) {
            if (keyIndex >= nameKey.length) {
                keyIndex = 0;
            }
            nameBytes[i] ^= nameKey[keyIndex];
        }
        stringMap.put(new String(nameBytes, StandardCharsets.UTF_8), searchKey);
        // addCommonReportParams receives the map before encoding, so any entries it holds
        // afterwards travel with searchKey.
        IMSdkBridge.getInstance().addCommonReportParams(stringMap);
        return ParamEncoder.encode(stringMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
