package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.im.bridge.IMSdkBridge;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailListRequest extends ApiClient.BaseRequest {
    public String groupId;

    /**
     * A null callback is replaced by a NoOpCallback bound to this request.
     */
    public GroupDetailListRequest(String groupId, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(body);
            XorCodec decoder = ChatUtils.decoder;
            // The code key is decoded by ChatUtils.decoder from a byte array and a two-byte mask.
            // Any value other than 200 ends with 2.
            if (json.optInt(decoder.decode(new byte[]{9, 127, 27, 127, 15, 120}, new byte[]{122, 11})) != 200) {
                return 2;
            }
            // The array sits one level down, inside a nested object that is read first.
            JSONArray arr = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})).optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            ArrayList<GroupDetailBo> list = new ArrayList<>();
            // The list keeps the array's order and is empty when the array has no elements.
            for (int i = 0; i < arr.length(); i++) {
                list.add(GroupDetailBo.fromJson(arr.optJSONObject(i)));
            }
            this.tag = list;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // Unlike the sibling requests, the prefix comes from getHeaderName rather than getBaseUrl.
        String baseUrl = AppConstants.getHeaderName();
        byte[] pathKey = {};
        byte[] pathMask = {-56, 14};
        for (int i = 0, k = 0; i < 18; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pathKey[i] ^= pathMask[k];
        }
        return baseUrl + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] groupKey = {};
        byte[] groupMask = {55, 30};
        for (int i = 0, k = 0; i < groupKey.length; i++, k++) {
            if (k >= groupMask.length) {
                k = 0;
            }
            groupKey[i] ^= groupMask[k];
        }
        params.put(new String(groupKey, StandardCharsets.UTF_8), groupId);
        // The bridge adds its common parameters to the same map before encoding, so they are sent
        // in the same encoded string as the group id.
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
