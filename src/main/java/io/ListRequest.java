/*
 * Fetches a page of WrappedItem entries and parses the reply into a ListResult with paging fields,
 * a cursor and the items. Callers fill params before use, because getSecret encodes exactly that
 * map. parseStatus delegates to parseList, stores the result in tag and returns 1. It returns 2
 * for empty text or an exception thrown while parsing.
 */
package io;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.model.WrappedItem;

public class ListRequest extends ApiClient.BaseRequest {

    public static class ListResult {

        public String cursor;
        public int page;
        public int pageSize;
        public ArrayList<WrappedItem> items;
        public int total;
    }

    /** A list row's link: the page a tapped row opens. */
    public static class Result {
        public String linkUrl;
    }

    /**
     * Caller-supplied request parameters, encoded as they stand by getSecret, so entries added
     * later change the next encoding.
     */
    public HashMap<String, String> params = new HashMap<>();
    public ResultCallback callback5;

    public ListRequest(ResultCallback resultCallback) {
        super(false);
        this.callback5 = resultCallback;
    }


    public void setUrl(String url) {
        this.url = url;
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
        return ParamEncoder.encode(this.params);
    }

    @Override
    public int parseStatus(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                this.tag = parseList(jsonData);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * page, pageSize and total default to 0 when absent, and malformed JSON is logged and gives
     * null.
     */
    public static ListResult parseList(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{(byte) 0xcb, (byte) 0xba, (byte) 0xdb, (byte) 0xba}, new byte[]{(byte) 0xaf, (byte) 0xdb}));
            ListResult model = new ListResult();
            JSONArray items = data.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            model.page = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            model.pageSize = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            model.total = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            model.cursor = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // items stays null when the array is absent or empty, so callers must check for null
            // rather than an empty list.
            if (items != null && items.length() > 0) {
                model.items = new ArrayList();
                int i = 0;
                while (i < items.length()) {
                    // Each element is cast to JSONObject, so a non-object element throws past this
                    // method's catch, and parseStatus reports it as status 2. Entries that
                    // fromJson rejects with null are dropped, so an array of 5 with one rejected
                    // entry yields 4 items.
                    WrappedItem item = WrappedItem.fromJson((JSONObject) items.get(i));
                    if (item != null) {
                        model.items.add(item);
                    }
                    i++;
                }
            }
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
