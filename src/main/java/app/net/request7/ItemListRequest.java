/*
 * Fetches a list of entries and converts each JSON object in the reply's nested array into a
 * ListItem, collecting them in an ItemList that is stored in tag. The constructor stores the given
 * ResultCallback in the inherited callback field and, unlike the signed requests, leaves
 * signRequest untouched. getSecret builds its payload through ViewUtils.putAndSerialize with the
 * UserManager instance, and getUrl appends an XOR-assembled path to the base URL.
 */
package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.chatcall.model.ListItem;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.crash.ViewUtils;

public class ItemListRequest extends ApiClient.BaseRequest {

    public ItemListRequest(ResultCallback user) {
        super(true);
        callback = user;
    }

    // Returns 1 when the item list was parsed, 2 otherwise.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(body);

            byte[] codeKey = new byte[0];
            byte[] codeMask = new byte[]{-69, 73};
            XorCodec decoderC = ChatUtils.decoderC;
            // The code is read once into a local; a missing member gives 0 through optInt and
            // falls to the failure return.
            int code = root.optInt(decoderC.decode(codeKey, codeMask));
            // The result is created before the code check but is published through tag only on the
            // 200 path.
            ItemList result = new ItemList();
            if (code == 200) {
                byte[] subKey = new byte[0];
                byte[] subMask = new byte[0];
                byte[] listKey = new byte[0];
                byte[] listMask = new byte[0];
                JSONArray array = root.optJSONObject(decoderC.decode(subKey, subMask)).optJSONArray(decoderC.decode(listKey, listMask));
                // When the array is absent or empty, items stays null rather than becoming an
                // empty list, yet the method still returns 1, so callers have to handle a null
                // list.
                if (array != null && array.length() > 0) {
                    result.items = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemNode = array.optJSONObject(i);
                        // Array entries that are not JSON objects come back as null from
                        // optJSONObject and are skipped, so the output can be shorter than the
                        // array; with three entries where the second is a number, two items
                        // result.
                        if (itemNode != null) {
                            ListItem x = new ListItem();
                            // Every item built here gets type 0x05, whatever the reply contains.
                            x.type = 0x05;
                            byte[] iconKindKey = new byte[0];
                            byte[] iconKindMask = new byte[]{53, -104};
                            // optInt, optBoolean and optString fill in 0, false and an empty
                            // string when a member is missing, so a partly filled entry still
                            // produces an item.
                            x.iconKind = itemNode.optInt(decoderC.decode(iconKindKey, iconKindMask));
                            byte[] stateKey = new byte[0];
                            byte[] stateMask = new byte[0];
                            x.state = itemNode.optInt(decoderC.decode(stateKey, stateMask));
                            byte[] visibleKey = new byte[0];
                            byte[] visibleMask = new byte[0];
                            x.visible = itemNode.optBoolean(decoderC.decode(visibleKey, visibleMask));
                            byte[] enabledKey = new byte[0];
                            byte[] enabledMask = new byte[0];
                            x.enabled = itemNode.optBoolean(decoderC.decode(enabledKey, enabledMask));
                            byte[] iconKey = new byte[0];
                            byte[] iconMask = new byte[0];
                            x.iconUrl = itemNode.optString(decoderC.decode(iconKey, iconMask));
                            byte[] valueKey = new byte[0];
                            byte[] valueMask = new byte[0];
                            x.value = itemNode.optString(decoderC.decode(valueKey, valueMask));
                            byte[] nameKey = new byte[0];
                            byte[] nameMask = new byte[0];
                            x.name = itemNode.optString(decoderC.decode(nameKey, nameMask));
                            byte[] sortKey = new byte[0];
                            byte[] sortMask = new byte[0];
                            x.sortOrder = itemNode.optInt(decoderC.decode(sortKey, sortMask));
                            byte[] updateKey = new byte[0];
                            byte[] updateMask = new byte[0];
                            itemNode.optLong(decoderC.decode(updateKey, updateMask));
                            byte[] viewKey = new byte[0];
                            byte[] viewMask = new byte[0];
                            itemNode.optInt(decoderC.decode(viewKey, viewMask));
                            // Items are appended in array order; sortOrder is stored but not used
                            // to reorder the list here.
                            result.items.add(x);
                        }
                    }
                }
                tag = result;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathKey = new byte[0];
        byte[] pathMask = new byte[]{-23, 6};
        for (int i = 0, j = 0; i < pathKey.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathKey[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // The map starts empty and is handed to putAndSerialize both as the second argument and as
        // the last, together with the user manager and the XOR-assembled key.
        HashMap<String, String> paramList = new HashMap<>();
        byte[] tokenKey = new byte[0];
        byte[] tokenMask = new byte[]{71, 49};
        for (int i = 0, j = 0; i < tokenKey.length; i++, j++) {
            if (j >= tokenMask.length) {
                j = 0;
            }
            tokenKey[i] ^= tokenMask[j];
        }
        String key = new String(tokenKey, StandardCharsets.UTF_8);
        // Returns whatever string putAndSerialize produces; this method adds nothing to the map
        // itself.
        return ViewUtils.putAndSerialize(UserManager.instance, paramList, key, paramList);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Result placed in tag; items is null when the reply held no array or an empty one.
     */
    public static class ItemList {
        public List<ListItem> items;
    }
}
