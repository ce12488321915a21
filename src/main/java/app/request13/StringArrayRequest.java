/*
 * Sends a list of ids for a user, built either from a list or from one id plus a title id, and
 * maps the response status to integer result codes. getSecret combines the user id, the current
 * UserManager token, the ids as a JSON array string and the extra value. It then adds
 * IMSdkBridge's common report parameters and encodes everything with ParamEncoder. getUrl uses
 * AppConstants.getHeaderName as its prefix rather than the base URL.
 */
package app.request13;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import app.im.bridge.IMSdkBridge;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringArrayRequest extends BaseRequest {

    public String extra;
    /**
     * getSecret serialises this with toString, so the ids travel as one JSON array text such as
     * ["a","b"].
     */
    public JSONArray idList;

    public String userId;

    public StringArrayRequest(String userId, final List<String> liveIdList, ResultCallback callback) {
        super(false);
        extra = "";
        this.userId = userId;
        idList = new JSONArray();
        // Ids are copied in list order. liveIdList must not be null, because size is called on it.
        for (int i = 0; i < liveIdList.size(); i++) {
            idList.put(liveIdList.get(i));
        }
        signRequest = true;
        if (callback != null) this.callback = callback;
        else this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) return 2;
        try {
            JSONObject obj = new JSONObject(rawJson);
            // Each check reads the field named by its own decoderD call. The mapping is 403→8,
            // 407→7, 432→4, 413→11, 650→15 and 200→1, and 51002 is passed through unchanged. Any
            // other code, including 0 for a missing field, returns 2.
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{-123, 80})) == 403) return 8;
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})) == 407) return 7;
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})) == 432) return 4;
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})) == 413) return 11;
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})) == 51002) return 51002;
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})) == 650) return 15;
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})) == 200) return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String prefix = AppConstants.getHeaderName();
        byte[] pathBytes = {};
        byte[] pathMask = {121, 43};
        for (int i = 0, k = 0; i < 21; i++, k++) {
            if (k >= 2) k = 0;
            pathBytes[i] ^= pathMask[k];
        }
        return prefix + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), userId);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), idList.toString());
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), this.extra);
        // The common report parameters are added to the same map just before encoding.
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public StringArrayRequest(String userId, String titleId, String liveId, ResultCallback callback) {
        super(false);
        this.extra = "";
        this.userId = userId;
        this.idList = new JSONArray();
        this.idList.put(liveId);
        // extra is first reset to empty and then set to titleId. In this form it carries the title
        // id, while idList holds only liveId.
        this.extra = titleId;
        signRequest = true;
        if (callback != null) this.callback = callback;
        else this.callback = new NoOpCallback(this);
    }
}
