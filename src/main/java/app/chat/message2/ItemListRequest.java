/*
 * Sends two header values and turns the response into a list of RemoteConfig objects. parseStatus
 * reads a nested data object, takes an array from it, wraps each element in a RemoteConfig and
 * stores the list in an ItemListHolder as tag. getUrl adds a path to the base URL. getHeaders puts
 * firstParam and secondParam under two names built by XOR-decoding byte arrays.
 */
package app.chat.message2;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.dialog3.RemoteConfig;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {

    public String firstParam;
    public String secondParam;

    public ItemListRequest(String firstParam, String secondParam, ResultCallback callback) {
        super(true);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.callback = callback;
    }

    @Override
    public String getSecret() {
        return null;
    }

    // Returns 1 when the list was parsed, 2 otherwise
    @Override
    public int parseStatus(String response) {
        // A null or empty body reports failure (2) and leaves tag untouched.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jobj = new JSONObject(response);
            ItemListHolder holder = new ItemListHolder();

            XorCodec xorCodec = CryptoTables.codec;

            // The top-level object is looked up under a key that the shared codec decodes.
            JSONObject data = jobj.optJSONObject(xorCodec.decode(
                    new byte[]{57, 9, 41, 9},
                    new byte[]{93, 104}
            ));
            data.optInt(xorCodec.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            JSONArray items = data.optJSONArray(xorCodec.decode(
                    new byte[]{},
                    new byte[]{}
            ));

            // The list is always created, so a missing or non-array field still counts as success
            // with an empty list.
            ArrayList<RemoteConfig> list = new ArrayList<>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // is passed to RemoteConfig as it is.
                    list.add(new RemoteConfig(items.optJSONObject(i)));
                }
            }

            holder.itemList = list;
            // tag is set only on this success path, before status 1 is returned.
            tag = holder;
            return 1;

        } catch (JSONException e) {
        }

        // Reached only after a JSONException.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] xorKey = {-86, 27};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= xorKey.length) {
                k = 0;
            }
            pathBytes[i] ^= xorKey[k];
        }
        // The final URL is the base URL with the decoded path appended.
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        byte[] firstName = {};
        byte[] firstKey = {-4, 40};
        for (int i = 0, k = 0; i < firstName.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstName[i] ^= firstKey[k];
        }
        // Maps the first decoded name to firstParam.
        headers.put(new String(firstName, StandardCharsets.UTF_8), firstParam);

        byte[] secondName = {};
        byte[] secondKey = {-51, 8};
        for (int i = 0, k = 0; i < secondName.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            secondName[i] ^= secondKey[k];
        }
        // If both names decode to the same string, this put replaces the first value in the
        // HashMap.
        headers.put(new String(secondName, StandardCharsets.UTF_8), secondParam);

        return headers;
    }

    /**
     * Carries the parsed list through the untyped tag field.
     */
    public static class ItemListHolder {
        public ArrayList<RemoteConfig> itemList;
    }
}
