/*
 * Sends a request and parses the response, whose status field must equal 200, into a list of
 * CacheKey entries stored in a SettingsResult on tag. parseStatus returns 1 only when the status
 * matches and the row array has at least one entry, and 2 otherwise. getUrl appends a path to the
 * base URL, getSecret delegates to PaintFactory.buildParams(), and no headers are sent.
 */
package app.net;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.chat3.PaintFactory;
import app.key.CacheKey;
import app.session.ApiClient;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsRequest extends ApiClient.BaseRequest {
    public SettingsRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject root = new JSONObject(result);
                // keys are stored XOR-encoded and decoded in place
                byte[] codeData = {};
                byte[] codeKey = {-1, -76};
                // The loop walks a fixed six positions, alternating the two key bytes by position.
                for (int pos = 0, keyPos = 0; pos < 6; pos++, keyPos++) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    codeData[pos] ^= codeKey[keyPos];
                }
                // getInt throws when the status key is missing or not numeric, and the catch below
                // turns that into 2.
                if (root.getInt(new String(codeData, StandardCharsets.UTF_8)) == 200) {
                    byte[] rowsData = {};
                    byte[] rowsKey = {91, 44};
                    for (int pos = 0, keyPos = 0; pos < 4; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        rowsData[pos] ^= rowsKey[keyPos];
                    }
                    JSONArray rows = root.optJSONArray(
                            new String(rowsData, StandardCharsets.UTF_8));
                    // A missing or empty row array gives 2 even when the status was 200.
                    if (rows != null && rows.length() > 0) {
                        int total = rows.length();
                        SettingsResult session = new SettingsResult();
                        List<CacheKey> items = new ArrayList<>();
                        for (int j = 0; j < total; j++) {
                            JSONObject item = rows.optJSONObject(j);
                            CacheKey info = new CacheKey();
                            info.userId = item.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{-49, 110}));
                            int status = item.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}));
                            // active is true only for status 0, and a missing status key reads as
                            // 0, so such a row also counts as active.
                            info.active = (status == 0);
                            info.typeId = item.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}));
                            // Rows are kept in response order, one CacheKey per row.
                            items.add(info);
                        }
                        session.items = items;
                        this.tag = session;
                        return 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {-114, 122};
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        // The secret comes entirely from PaintFactory.buildParams(); this request adds nothing of
        // its own.
        return PaintFactory.buildParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Null means this request sends no extra headers.
        return null;
    }

    public static class SettingsResult {
        public List<CacheKey> items;
    }
}
