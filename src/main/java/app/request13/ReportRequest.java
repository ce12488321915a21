/*
 * Sends a report about a target with a reason and an integer type. getSecret reads the current
 * token from UserManager.instance rather than from a field, adds the reason, type and targetId,
 * then the common report parameters from IMSdkBridge, and encodes the map. getUrl starts from
 * AppConstants.getHeaderName() rather than the base URL used by the other requests here.
 * parseStatus only returns a status and never sets tag.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import app.im.bridge.IMSdkBridge;
import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends BaseRequest {
    public String targetId;
    public int type;
    public String reason;

    /**
     * The arguments are targetId, reason, then type, followed by the callback.
     */
    public ReportRequest(String str, String str2, int i, ResultCallback resultCallback) {
        super(false);
        this.reason = str2;
        this.type = i;
        this.targetId = str;
        this.signRequest = true;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Unmask the obfuscated JSON key
            byte[] codeName = {};
            byte[] codeMask = {60, 79};
            for (int i = 0, j = 0; i < codeName.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeName[i] ^= codeMask[j];
            }
            int optInt = jSONObject.optInt(new String(codeName, StandardCharsets.UTF_8));
            // A code of 405 gives 8 and 200 gives 1. Anything else, including a missing field read
            // as 0, gives 2.
            if (optInt == 405) {
                return 8;
            }
            return optInt != 200 ? 2 : 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // The URL prefix comes from getHeaderName, not getBaseUrl.
        StringBuilder builder = new StringBuilder().append(AppConstants.getHeaderName());
        byte[] path = {};
        byte[] pathMask = {-94, -16};
        for (int i = 0, j = 0; i < 21; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        XorCodec xorCodec = ChatUtils.codec;
        HashMap hashMap = new HashMap();
        // The token is read when getSecret runs, so a token change after construction is still
        // picked up.
        hashMap.put(xorCodec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        hashMap.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.reason);
        String decode = xorCodec.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        // type and its decoded key go through ViewHelper.appendAndPut with the shared map.
        ViewHelper.appendAndPut(sb, this.type, "", hashMap, decode);
        hashMap.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.targetId);
        // The common report parameters are added after all four of the request's own entries, just
        // before encoding.
        IMSdkBridge.getInstance().addCommonReportParams(hashMap);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null instead of a header map.
        return null;
    }
}
