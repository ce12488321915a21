/*
 * Collects a group's details and member ids into a signed request and reads the status code from
 * the reply. The constructor copies the group fields from GroupDetailBo, gathers each member's
 * userId into a JSONArray, and uses a no-op callback when none is given. getSecret puts these and
 * the user's token into a map, adds the shared report parameters and encodes it. parseStatus
 * stores the code in tag and maps 200 to 1 and anything else to 2.
 */
package app.request13;

import android.text.TextUtils;

import app.im.bridge.IMSdkBridge;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSubmitRequest extends ApiClient.BaseRequest {

    public JSONArray itemList;
    public String groupName;
    public String groupNote;
    public String groupOwner;
    public String groupIcon;
    public int memberCount;
    /**
     * Stays empty unless the constructor receives a non-empty value, which lets getSecret skip it.
     */
    public String extraParam = "";

    public GroupSubmitRequest(GroupDetailBo gbo, String extraParam, ResultCallback resultCallback) {
        super(false);
        this.itemList = new JSONArray();
        // groupName is filled from the group's id, not from a name field.
        this.groupName = gbo.getGroupInfo().id;
        this.groupNote = gbo.getGroupInfo().note;
        // A missing owner is sent as an empty string rather than null.
        this.groupOwner = gbo.owner == null ? "" : gbo.owner.userId;
        this.groupIcon = gbo.getGroupInfo().icon;
        this.memberCount = gbo.memberCount;
        // Members are added in list order, and gbo.members must be non-null. A group with no
        // members yields "[]".
        for (int i = 0; i < gbo.members.size(); i++) {
            this.itemList.put(gbo.members.get(i).userId);
        }
        if (extraParam != null && extraParam.length() > 0) {
            this.extraParam = extraParam;
        }
        signRequest = true;
        // Without a callback, NoOpCallback(this) is used, so the field is never null.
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
            byte[] data = {};
            byte[] key = {115, -70};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length)
                    k = 0;
                data[i] ^= key[k];
            }
            int code = dObject.optInt(new String(data, StandardCharsets.UTF_8));
            // tag gets the code even on failure, so callers can read values such as 500, or 0 when
            // the field is absent, since optInt defaults to 0.
            tag = code;

            if (code == 200) {
                return 1;
            }

        } catch (JSONException e) {
            // Malformed JSON is logged and reported as 2, and tag is left unchanged.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getHeaderName());
        byte[] data = {};
        byte[] key = {-61, 25};
        for (int i = 0, k = 0; i < 21; i++, k++) {
            if (k >= 2)
                k = 0;
            data[i] ^= key[k];
        }
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }


    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupName);
        String countKey = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        // memberCount goes in through ViewHelper.appendAndPut with a fresh StringBuilder and the
        // count key, instead of a direct put.
        ViewHelper.appendAndPut(new StringBuilder(), memberCount, "", params, countKey);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupOwner);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupNote);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupIcon);
        // Member ids are sent as the JSON text of the array, such as ["a","b"].
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), itemList.toString());
        // The extra parameter is sent only when it is non-empty, which matches the constructor's
        // default of "".
        if(!TextUtils.isEmpty(extraParam)) {
            params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), extraParam);
        }
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
