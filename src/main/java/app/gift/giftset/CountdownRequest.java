/*
 * A signed API request that sends requestType, the user's token and extraParam to a fixed path,
 * then parses the JSON reply. parseStatus checks for a status of 200 and a non-empty array, builds
 * one Item per object element and stores the list in tag. Each Item carries a Detail whose code
 * CountdownManager compares against SUCCESS_CODE. JSON keys and parameter names are produced at
 * run time by xorDecode and CryptoTables.tableL rather than written as literals.
 */
package app.gift.giftset;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountdownRequest extends ApiClient.BaseRequest {

    public int requestType;
    public String extraParam;

    public CountdownRequest(int requestType, String extraParam, ResultCallback callback) {
        super(false);
        this.requestType = requestType;
        this.extraParam = extraParam;
        this.callback = callback;
        // Marks the request for signing, which getSecret's encoded parameters are used for.
        this.signRequest = true;
    }

    /**
     * XORs the data with the repeating key and reads the result as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps, so 3 data bytes with a 2-byte key use key[0], key[1], key[0]. The
        // data array is changed in place. A non-empty array with an empty key throws
        // ArrayIndexOutOfBoundsException.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String response) {

        // 2 is the failure status, returned unless the full success path is reached.
        int responseStatus = 2;
        if (TextUtils.isEmpty(response)) {
            return responseStatus;
        }

        try {
            JSONObject object = new JSONObject(response);
            // optInt yields 0 for a missing field, so a reply without the status field is treated
            // as a failure.
            if (object.optInt(xorDecode(new byte[]{}, new byte[]{54, 118}))
                    != 200) {
                return responseStatus;
            }

            JSONArray array = object.optJSONArray(
                    xorDecode(new byte[]{}, new byte[]{123, 71}));
            // A missing or empty array leaves the status at 2 and does not touch tag.
            if (array != null && array.length() > 0) {
                final int length = array.length();
                ArrayList<Item> tmpItem = new ArrayList<>();

                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    // Elements that are not objects are skipped, so the item list can be shorter
                    // than the array.
                    if (jsonObject != null) {
                        Item item = new Item();

                        item.itemType = jsonObject.optInt(
                                CryptoTables.tableL.decode(new byte[]{}, new byte[]{24, 22}));
                        item.itemId = jsonObject.optInt(
                                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        JSONObject main = jsonObject.optJSONObject(
                                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        if (main != null) {
                            item.title = main.optString(
                                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        }
                        // main is reused to hold a second nested object, which supplies the Detail
                        // code and extras.
                        main = jsonObject.optJSONObject(
                                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        if (main != null) {
                            item.detail.code = main.optString(
                                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                            JSONObject exObject = main.optJSONObject(
                                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            if (exObject != null) {
                                Iterator<String> keys = exObject.keys();
                                String key;
                                while (keys.hasNext()) {
                                    key = keys.next();
                                    // Every extra value is stored as a string, with "" when it
                                    // cannot be read.
                                    item.detail.extras.put(key, exObject.optString(key, ""));
                                }
                            }
                        }

                        tmpItem.add(item);
                    }
                }

                // tag is assigned only after the whole array is parsed, and only on success.
                tag = tmpItem;
                responseStatus = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responseStatus;
    }

    @Override
    public String getPath() {
        return new StringBuilder().append(AppConstants.getBaseUrl()).append(xorDecode(new byte[]{}, new byte[]{95, -65})).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // The request type is added through ViewHelper.appendAndPut, followed by the token and
        // extraParam, and ParamEncoder.encode turns the map into the returned string.
        ViewHelper.appendAndPut(new StringBuilder(), requestType, "",
                params, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extraParam);
        return ParamEncoder.encode(params);
    }


    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Detail {
        /**
         * Built once at class initialization and shared by every Detail.
         */
        public static final String SUCCESS_CODE = xorDecode(new byte[]{17}, new byte[]{32, 10});
        /**
         * Starts as "" so that equality checks against SUCCESS_CODE never see null.
         */
        public String code = "";
        public Map<String, String> extras = new HashMap<>();
    }

    public static class Item {
        public int itemType;
        public int itemId;
        public String title;
        public Detail detail = new Detail();
    }
}
