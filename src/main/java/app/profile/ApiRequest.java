/*
 * Builds one request on the client's request base. The URL is the configured base URL plus a path
 * decoded when getUrl runs. getSecret encodes the slot, token and device id as parameters, and
 * parseStatus turns the reply into a GameManager stored in tag. The one-argument constructor
 * leaves slot at 0 and token and device id null, so getSecret then puts null values into the map.
 */
package app.profile;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiClient.BaseRequest {
    public String deviceId;
    public int slot = 0;
    public String token;

    public ApiRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    public ApiRequest(int matchedSlot, String token2, String deviceId2, ResultCallback callback) {
        super(false);
        this.slot = matchedSlot;
        this.token = token2;
        this.deviceId = deviceId2;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-5, 14};
        int i = 0;
        int j = 0;
        // XOR-decode the obfuscated path
        while (i < path.length) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public int parseStatus(String response) {
        // Status 2 means failure and 1 means success; a null or empty reply and any JSON error
        // both give 2 and leave tag unchanged.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject data = new JSONObject(response).getJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-36, 8}));
            GameManager pageInfo = new GameManager();
            // getInt throws JSONException when the field is missing or not numeric, which lands in
            // the catch and gives 2; the limit below uses optInt and falls back to 0 instead.
            pageInfo.status = data.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            pageInfo.flags = 0;
            pageInfo.maxItems = -1;
            pageInfo.pageNumber = -1;
            pageInfo.limit = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
            // tag is set only on this success path, just before returning 1.
            this.tag = pageInfo;
            return 1;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        String slotKey = CryptoTables.tableL.decode(new byte[]{32, -73}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        // The slot goes in through ViewHelper.appendAndPut with the decoded key, while token and
        // device id are put directly below.
        ViewHelper.appendAndPut(sb, this.slot, "", params, slotKey);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.token);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.deviceId);
        // HashMap keeps no insertion order, so any ordering in the encoded string comes from
        // ParamEncoder.
        return ParamEncoder.encode(params);
    }
}
