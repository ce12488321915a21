/*
 * Describes an API request that sends a user id in a header and reads the reply as a JSON array of
 * timestamped text records. parseStatus turns the body into a RecordList, stores it in the
 * inherited tag field and reports 1 for success and 2 for failure.
 */
package app.live.gift;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetRequestTask extends ApiClient.BaseRequest {
    public String userId;

    public PetRequestTask(String userId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.callback = callback;
    }

    public static class RecordList {
        public ArrayList<PetRecord> records;
    }

    public static class PetRecord {
        public long timestamp;
        public String text;

        /**
         * Two records are equal when their text matches; the timestamp plays no part.
         */
        @Override
        public boolean equals(Object obj) {
            PetRecord r = (PetRecord) obj;
            return text.equals(r.text);
        }
    }

    /**
     * Returns null for a null entry so the caller can skip it; a missing key gives 0 for the
     * timestamp and an empty string for the text.
     */
    public static PetRecord parseEntry(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        PetRecord record = new PetRecord();
        record.timestamp = obj.optLong(new String(new byte[]{}, StandardCharsets.UTF_8));
        record.text = obj.optString(new String(new byte[]{}, StandardCharsets.UTF_8));
        return record;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(new String(new byte[]{}, StandardCharsets.UTF_8), userId);
        return headers;
    }

    @Override
    public int parseStatus(String body) {
        // A null or empty body counts as failure and gets the same code as a parse error.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONArray arr = new JSONArray(body);
            RecordList list = new RecordList();
            list.records = new ArrayList<>();
            int len = arr.length();
            for (int i = 0; i < len; ++i) {
                // optJSONObject gives null for an element that is not an object, and parseEntry
                // passes that null on, so the element is dropped here.
                JSONObject item = arr.optJSONObject(i);
                PetRecord rec = parseEntry(item);
                if (rec != null) {
                    list.records.add(rec);
                }
            }
            // Set only on success, so after a failed parse tag keeps whatever value it had before.
            tag = list;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
