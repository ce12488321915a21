/*
 * Signed API request that carries a target id, an integer block type and a remark. getSecret fills
 * a parameter map and returns its ParamEncoder-encoded form, and getUrl appends a path to the
 * configured base URL. parseStatus maps the reply to 1 when its status field equals 200 and to 2
 * otherwise, including malformed JSON. No result object is stored in tag, so callers only learn
 * success or failure.
 */
package keyblock;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.params.ViewHelper;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyBlockCheckRequest extends ApiClient.BaseRequest {
    public int blockType;
    public String remark;
    public String targetId;

    public KeyBlockCheckRequest(String str, int i, String str2, ResultCallback resultCallback) {
        super(false);
        this.targetId = str;
        this.blockType = i;
        this.remark = str2;
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The status key is stored XOR-masked with a repeating key
            byte[] statusKey = {};
            byte[] mask = {-15, 85};
            // Index j wraps to 0 at the mask length. For a four-byte key, j runs 0,1,0,1, so the
            // two mask bytes alternate.
            for (int i = 0, j = 0; i < statusKey.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                statusKey[i] ^= mask[j];
            }
            // optInt gives 0 when the key is absent or not numeric, so a reply without a status
            // falls through to 2.
            if (jSONObject.optInt(new String(statusKey, StandardCharsets.UTF_8)) == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // The path is stored XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {119, -82};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.targetId);
        String typeKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        // Unlike the two string fields, the block type is added to the map through ViewHelper
        // under typeKey instead of a direct put.
        ViewHelper.appendAndPut(new StringBuilder(), this.blockType, "", map, typeKey);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.remark);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
