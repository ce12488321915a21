/*
 * Signed request that sends one legion id and turns a status-200 reply into a LegionBasicInfo with
 * an optional privilege block, stored in tag with a return of 1. It reads the same fields with the
 * same defaults as LegionInfoPinRequest but stops after the privilege block, leaving theme style
 * and pin data unset. Key names come from ChatUtils.decodeWithKeyD, and the URL path and parameter
 * name come from an inline two-byte repeating XOR mask. Its only constructor requires a
 * ResultCallback.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import app.session.ApiClient;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionPrivModel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionInfoRequest extends ApiClient.BaseRequest {
    /**
     * The id sent by getSecret; public and mutable, so it must hold the intended id before the
     * parameters are built.
     */
    public String value;

    public LegionInfoRequest(String id, ResultCallback callback) {
        super(true);
        value = id;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // Any code other than 200, including 0 for a missing field, ends parsing with 2.
            if(obj.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {} )) != 200){
                return 2;
            }

            // A 200 reply without this nested object still fails, so the status alone is not
            // enough.
            JSONObject temp = obj.optJSONObject(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {}));
            if(temp != null){
                LegionBasicInfo lb = new LegionBasicInfo();
                lb.setFirstText(temp.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setSecondText(temp.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setThirdText(temp.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setFourthText(temp.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setFifthText(temp.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setSixthText(temp.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setFirstNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setSecondNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setThirdNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                // Only this number defaults to -1 when absent; the rest fall back to 0 and text
                // fields to an empty string.
                lb.setFourthNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {}), -1));

                lb.setFifthNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {}), 0));
                lb.setSixthNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {}), 0));

                lb.setSeventhNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                // Read as a long so values past the int range survive.
                lb.setTime(temp.optLong(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setEighthNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setSeventhText(temp.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setEighthText(temp.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));

                lb.setNinthNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setTenthNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                lb.setEleventhNumber(temp.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));

                JSONObject privilege = temp.optJSONObject(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {}));
                // When absent, the model's privilege member is left unset instead of holding an
                // empty object.
                if(privilege != null) {
                    LegionPrivModel privModel = new LegionPrivModel();
                    privModel.setFirstNumber(privilege.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                    privModel.setFirstText(privilege.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                    privModel.setSecondText(privilege.optString(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                    privModel.setTime(privilege.optLong(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                    privModel.setSecondNumber(privilege.optInt(ChatUtils.decodeWithKeyD(new byte[] {}, new byte[] {})));
                    lb.setPrivModel(privModel);
                }
                // Unlike LegionInfoPinRequest, no theme style or pin info is attached before the
                // model is published.
                tag = lb;
                return 1;
            }
            return 2;
        }catch (JSONException e){
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] path = new byte[] {};
        byte[] pathMask = new byte[] {102, -128};
        // XOR-unmask with a repeating key
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        byte[] paramKey = new byte[] {};
        byte[] paramKeyMask = new byte[] {114, -67};
        // XOR-unmask with a repeating key
        for (int i = 0, j = 0; i < paramKey.length; i++, j++) {
            if (j >= paramKeyMask.length) {
                j = 0;
            }
            paramKey[i] ^= paramKeyMask[j];
        }
        map.put(new String(paramKey, StandardCharsets.UTF_8), value);
        // The one-entry map is encoded by ParamEncoder into the request's parameter string.
        return ParamEncoder.encode(map);
    }
}
