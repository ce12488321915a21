/*
 * Fetches a list of sticker items and keeps only the entries that pass a filter. When the response
 * arrives, parseStatus reads a JSON array from the body and passes it to parseCfqList, which turns
 * each entry into a StickerItem. On success the list goes into a CfqListHolder stored in tag.
 * getUrl adds a path to AppConstants.getBaseUrl(), and getHeaders sends paramValue under one
 * header. The JSON keys, the path and the header name are built at run time by XOR-ing byte arrays
 * with short repeating keys.
 */
package app.chat.message2;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.effect.StickerItem;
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

public class CfqListRequest extends ApiClient.BaseRequest {
    /**
     * The value sent as the only request header, set by the constructor.
     */
    public String paramValue;

    public CfqListRequest(String paramValue, ResultCallback callback) {
        super(true);
        this.paramValue = paramValue;
        this.callback = callback;
    }

    @Override
    public String getSecret() {
        return null;
    }

    // Returns 1 when the list was parsed, 2 otherwise
    @Override
    public int parseStatus(String response) {
        // A null or empty body reports failure (2) without touching tag.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jobj = new JSONObject(response);

            byte[] keyBytes = {};
            byte[] xorKey = {-68, -81};
            // XORs each byte with the key bytes in turn and wraps k back to 0 after the last key
            // byte, so with a two-byte key the bytes pair with key indexes 0, 1, 0, 1 and so on.
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= xorKey.length) {
                    k = 0;
                }
                keyBytes[i] ^= xorKey[k];
            }
            // optJSONArray gives null when the key is missing or is not an array; parseCfqList
            // then returns null and the status becomes 2.
            JSONArray infolist = jobj.optJSONArray(new String(keyBytes, StandardCharsets.UTF_8));

            CfqListHolder holder = new CfqListHolder();
            holder.cfqList = parseCfqList(infolist);

            // tag is only assigned here on the success path.
            if (holder.cfqList != null) {
                tag = holder;
                return 1;
            }
        } catch (JSONException e) {
            // A malformed body ends here and falls through to status 2.
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Returns null for a null or empty array, and otherwise a list that may be empty. The
     * difference matters: an array whose entries all fail the filter still gives parseStatus a
     * non-null empty list and status 1.
     */
    public final ArrayList<StickerItem> parseCfqList(JSONArray infolist) {
        if (null == infolist || infolist.length() <= 0) {
            return null;
        }

        ArrayList<StickerItem> list = new ArrayList<>();
        list.clear();

        // The shared codec decodes each field name from a data array and a key array.
        XorCodec xorCodec = CryptoTables.codec;

        for (int i = 0; i < infolist.length(); i++) {
            JSONObject objItem = infolist.optJSONObject(i);
            StickerItem cfq = new StickerItem();

            cfq.id = objItem.optString(xorCodec.decode(
                    new byte[]{-54, -86},
                    new byte[]{}
            ));
            cfq.name = objItem.optString(xorCodec.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            cfq.setBitmapPath(objItem.optString(xorCodec.decode(
                    new byte[]{},
                    new byte[]{}
            )));
            cfq.url = objItem.optString(xorCodec.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            // Defaults to 0 when the field is missing or is not a number.
            cfq.setAnchorLevel(objItem.optInt(xorCodec.decode(
                    new byte[]{},
                    new byte[]{}
            ), 0));
            // Set straight from the decoded constant, not read from the item JSON.
            cfq.type1 = xorCodec.decode(
                    new byte[]{},
                    new byte[]{}
            );
            cfq.type = objItem.optString(xorCodec.decode(
                    new byte[]{},
                    new byte[]{}
            ));

            // Keeps an entry only when its id is non-empty and its type equals the decoded
            // constant; TextUtils.equals also counts two nulls as equal.
            if (!TextUtils.isEmpty(cfq.id) &&
                    TextUtils.equals(cfq.type, xorCodec.decode(
                            new byte[]{},
                            new byte[]{}
                    ))) {
                list.add(cfq);
            }
        }
        return list;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] xorKey = {-85, -99};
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
        byte[] nameBytes = {};
        byte[] xorKey = {66, -77};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= xorKey.length) {
                k = 0;
            }
            nameBytes[i] ^= xorKey[k];
        }
        // The decoded header name maps to paramValue.
        headers.put(new String(nameBytes, StandardCharsets.UTF_8),
                paramValue);
        return headers;
    }

    /**
     * Wraps the list so that it can travel through the untyped tag field.
     */
    public static class CfqListHolder {
        public ArrayList<StickerItem> cfqList;
    }
}
