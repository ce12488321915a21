/*
 * Requests one item by id and type and parses the reply into an ItemResult with a status and a
 * MessageContent2. getSecret packs the two fields together with the shared common parameters
 * through ParamEncoder. parseStatus fills the result, stores it in tag and returns 1, or returns 2
 * for empty text or malformed JSON.
 */
package io;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.payload.MessageContent2;
import app.session.ApiClient;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemRequest extends ApiClient.BaseRequest {

    public static class ItemResult {

        public int status;
        public MessageContent2 info;
    }

    public String itemId;
    public int itemType;

    public ItemRequest(String id, int iType, ResultCallback resultCallback) {
        super(true);
        this.itemId = id;
        this.itemType = iType;
        // Unlike DetailRequest, no fallback callback is installed, so a null callback stays null.
        this.callback = resultCallback;
    }


    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map map = new HashMap();
        map.put(new String(new byte[]{}, StandardCharsets.UTF_8), this.itemId);
        // itemType is sent as its decimal string, so type 3 becomes "3".
        map.put(new String(new byte[]{}, StandardCharsets.UTF_8), String.valueOf(this.itemType));
        // Common parameters are added last, so any key they share with the two entries above
        // replaces those values.
        map.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(map);
    }

    @Override
    public int parseStatus(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{0x74, 0x44}));
            ItemResult result = new ItemResult();
            // optInt and optString return defaults instead of throwing on absent keys, so only
            // unparsable reply text reaches the catch below.
            result.status = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // A new MessageContent2 is built for each reply, so results from different calls never
            // share one.
            result.info = new MessageContent2();
            result.info.contentId = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.info.senderName = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.info.imageUrl = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.info.count = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
