/*
 * The group id, badge id, name and note are sent as parameters together with the user's token and
 * the IM bridge's common report params, encoded by ParamEncoder. The URL path and every key come
 * from ChatUtils.decoderD. parseStatus returns 1 when the reply's code is 200, and 2 otherwise.
 */
package app.request13;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import data.model2.BannerInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves a group's name, note and badge; the result's data, when there is any, is handed on as a
 * BannerInfo.
 */
public class CodeLookupRequest extends ApiClient.BaseRequest {

    public String groupId;
    public String badgeId;
    public String groupName;
    public String groupNote;

    public CodeLookupRequest(String groupId, String badgeId, String groupName, String groupNote, ResultCallback resultCallback) {
        super(false);
        this.groupId = groupId;
        this.badgeId = badgeId;
        this.groupName = groupName;
        this.groupNote = groupNote;
        signRequest = true;
        // A null callback is replaced by a NoOpCallback bound to this request, so callback is
        // never null.
        if (resultCallback != null)
            this.callback = resultCallback;
        else
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result))
            return 2;
        try {
            JSONObject dObject = new JSONObject(result);
            // optInt yields 0 when the field is missing, so such a reply counts as a failure.
            int code = dObject.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                JSONObject data = dObject.optJSONObject(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                // If the data object is absent, tag is null but the result is still success, so
                // callers must expect a null tag on 1.
                tag = data == null ? null : BannerInfo.parse(data);
                return 1;
            }
            // A code other than 200 is stored in tag as an Integer so the caller can see it. On a
            // JSON error, tag keeps its previous value.
            tag = code;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // Built from AppConstants.getHeaderName() rather than getBaseUrl().
        return AppConstants.getHeaderName() + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupId);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), badgeId);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupName);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupNote);
        // The common params are added last, so any common key with the same name overwrites the
        // request's own value.
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
