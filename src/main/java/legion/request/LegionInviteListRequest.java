/*
 * Fetches a list of legion invites for an integer type, as a signed API request. getSecret builds
 * its parameters from type plus a fixed name and value pair, then passes them through
 * ViewUtils.putAndSerialize along with UserManager.instance. parseStatus requires code 200 and a
 * non-empty array, and builds one LegionInviteModel per entry. It stores the models as an
 * InviteListResult in tag and returns 1; any other case yields 2, so callers get 2 rather than an
 * empty list.
 */
package legion.request;

import android.text.TextUtils;

import com.beldetia.legionmodel.LegionInviteModel;

import app.chat.util.ChatUtils;
import app.crash.ViewUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegionInviteListRequest extends ApiClient.BaseRequest {

    /**
     * Sent as decimal text by getSecret.
     */
    public final int type;

    /**
     * Sets signRequest and the callback, as the other request constructors do.
     */
    public LegionInviteListRequest(int type, ResultCallback callback){
        super(true);
        this.type = type;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            byte[] codeKey = {};
            byte[] codeMask = {-107, 72};
            // fixed key length, the two-byte mask repeats
            for (int i = 0, j = 0; i < 6; i++, j++) {
                if (j >= 2) j = 0;
                codeKey[i] ^= codeMask[j];
            }
            int code = jsonObject.optInt(new String(codeKey, StandardCharsets.UTF_8));
            // Any code other than 200 stops here with 2 before the list is looked at, and that
            // includes a missing code, which optInt reads as 0.
            if (code != 200) return 2;
            byte[] listKey = {};
            byte[] listMask = {86, 24};
            for (int i = 0, j = 0; i < 4; i++, j++) {
                if (j >= 2) j = 0;
                listKey[i] ^= listMask[j];
            }
            JSONArray jsonArray = jsonObject.optJSONArray(new String(listKey, StandardCharsets.UTF_8));
            // An empty or absent array returns 2 and leaves tag untouched, rather than producing
            // an empty InviteListResult.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<LegionInviteModel> invites = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    LegionInviteModel item = new LegionInviteModel();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    // optString gives an empty string for a missing key, and optInt below gives 0,
                    // so absent fields never throw.
                    item.keyTypeC = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-28, -3}));
                    item.content = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    // first key if it has a value, otherwise the fallback key
                    if (!TextUtils.isEmpty(obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})))) {
                        item.displayText = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    } else {
                        item.displayText = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    }
                    item.keyTypeA = obj.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    item.state = obj.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    invites.add(item);
                }
                // The result is assigned only after every entry is read, so tag never holds a
                // partly built list.
                InviteListResult result = new InviteListResult();
                result.invites = invites;
                tag = result;
                return 1;
            } else
                return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        byte[] path = {};
        byte[] pathMask = {47, -26};
        // This is the same cycling XOR as the other requests: byte i is combined with mask byte i
        // modulo 2.
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // type + "" turns the int into its decimal text; for example, 3 becomes "3".
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), type + "");
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        String key = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        // The same map is passed both as the second and as the last argument, together with a
        // decoded key, and getSecret returns whatever the call produces.
        return ViewUtils.putAndSerialize(UserManager.instance, params, key, params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Set only by parseStatus, which never stores an empty list here.
     */
    public static class InviteListResult {
        public ArrayList<LegionInviteModel> invites;
    }
}
