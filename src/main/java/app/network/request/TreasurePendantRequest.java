/*
 * Builds a signed request for pendant data with four headers: room id, user id, the current
 * UserManager token and this request's own token. parseStatus clears items, reads the root status
 * and result object, and turns each element of the result array into a PendantItem. Only when the
 * status is 200 and the array is non-empty does it clear the presenter's message group for the key
 * held by callback2, point tag at items and return 1. Every other outcome returns 2.
 */
package app.network.request;

import android.text.TextUtils;

import androidx.media3.exoplayer.analytics.k_2;

import app.session.ApiClient;

import app.session.UserManager;

import app.share3.AppConstants;

import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.cache.CacheFile;

import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasurePendantRequest extends ApiClient.BaseRequest {
    public final String userId;
    public final String roomId;
    /**
     * Not final, so a change made before getHeaders runs is what gets sent.
     */
    public String token;
    /**
     * The same list is reused across parses and cleared at each one, and tag points to it, so a
     * later parse also changes the result an earlier caller received.
     */
    public List<PendantItem> items;
    /** After a successful parse, its presenter's queued messages for its key are removed. */
    public CacheFile callback2;

    static {
        // Decoded at class load; the value is not kept
        byte[] data = {};
        byte[] key = {75, -26};
        for (int i = 0; i < 20; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * amount defaults to 0 and name to null when the array element is not an object, since Java
     * field defaults then stay in place.
     */
    public static class PendantItem {
        public int amount;
        public String name;
    }

    public TreasurePendantRequest(String roomId, String userId, String token, CacheFile callback2) {
        super(true);
        this.items = new ArrayList();
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
        this.callback2 = callback2;
        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] key = {29, 122};
        for (int i = 0; i < path.length; i++) {
            path[i] ^= key[i % key.length];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Read afresh on every call: UserManager.instance.getToken() reflects the session at send
        // time, not at construction.
        Map<String, String> map = new HashMap();
        XorCodec codec = CryptoTables.codec;
        map.put(codec.decode(new byte[0], new byte[0]), this.roomId);
        map.put(codec.decode(new byte[0], new byte[0]), this.userId);
        map.put(codec.decode(new byte[0], new byte[0]), UserManager.instance.getToken());
        map.put(codec.decode(new byte[0], new byte[0]), this.token);
        return map;
    }

    @Override
    public int parseStatus(String raw) {
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[0], new byte[0]);
        if (TextUtils.isEmpty(raw)) {
            return 2;
        } else {
            // Cleared before parsing, so any failure after this point leaves items empty.
            this.items.clear();

            try {
                JSONObject root = new JSONObject(raw);
                // optInt gives 0 for a missing or non-numeric status, which fails the 200 check
                // and reaches the final return 2.
                int code = root.optInt(codec.decode(new byte[]{5, 104, 23, 104, 3, 111}, new byte[0]));
                JSONObject resultObj = root.optJSONObject(codec.decode(new byte[0], new byte[0]));
                if (code == 200) {
                    if (resultObj == null) {
                        return 2;
                    } else {
                        JSONArray array = resultObj.optJSONArray(codec.decode(new byte[0], new byte[0]));
                        // A missing or empty array counts as failure, and in that case the
                        // presenter's message group is not cleared.
                        if (array != null && array.length() != 0) {
                            for(int i = 0; i < array.length(); ++i) {
                                // optJSONObject gives null for a non-object element; an item with
                                // default values is still added, so items keeps one entry per
                                // array element.
                                JSONObject pendantObj = array.optJSONObject(i);
                                PendantItem item = new PendantItem();
                                if (pendantObj != null) {
                                    byte[] amountKey = {};
                                    byte[] amountMask = {91, 8};
                                    for (int k = 0; k < amountKey.length; k++) {
                                        // The two-byte mask cycles by index, the same scheme used
                                        // for the URL path.
                                        amountKey[k] ^= amountMask[k % amountMask.length];
                                    }
                                    item.amount = pendantObj.optInt(new String(amountKey, StandardCharsets.UTF_8));
                                    byte[] nameKey = {};
                                    byte[] nameMask = {-53, 90};
                                    for (int k = 0; k < nameKey.length; k++) {
                                        nameKey[k] ^= nameMask[k % nameMask.length];
                                    }
                                    item.name = pendantObj.optString(new String(nameKey, StandardCharsets.UTF_8));
                                }

                                this.items.add(item);
                            }

                            // callback2 must be that concrete type; any other CacheFile raises
                            // ClassCastException, which the JSONException handler below does not
                            // catch.
                            if (this.callback2 != null) {
                                TreasurePendantPresenter presenter = (TreasurePendantPresenter)((k_2)this.callback2).d;
                                String key = (String)((k_2)this.callback2).e;
                                if (presenter.messageGroups != null) {
                                    presenter.messageGroups.remove(key);
                                }
                            }

                            // Set only on this success path; tag is the live items list, not a
                            // copy.
                            this.tag = this.items;
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }
    }
}
