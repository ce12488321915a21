/*
 * Fetches one page of anniversary cake history for a user and room and turns the JSON reply into
 * an AnniversaryCakeHistoryBean. The constructor stores the user, room, page and callback. getUrl
 * appends a path to the base URL, and getSecret puts the three fields into a keyed map that
 * ViewHelper encodes. parseStatus reads the reply. On success the bean goes into the inherited tag
 * field and 1 is returned, and every failure path returns 2.
 */
package app.cake.request;

import android.text.TextUtils;

import app.session.ApiClient;

import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeHistoryBean;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeItemBean;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.params.ViewHelper;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get anniversary cake history data
 */
public class AnniversaryCakeHistoryTask extends ApiClient.BaseRequest {

    /**
     * These are public and are only read later by getSecret, so changing them after construction
     * changes the request that gets encoded.
     */
    public String userId;
    public String roomId;
    public int page;

    /**
     * signRequest is set after super(true), so it holds true once construction ends whatever the
     * base constructor did; the callback is kept in the inherited field.
     */
    public AnniversaryCakeHistoryTask(String userId, String roomId, int page, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.roomId = roomId;
        this.page = page;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String respondString) {
        // A null or empty reply fails at once, before any JSON parsing is tried.
        if (TextUtils.isEmpty(respondString)) {
            return 2;
        }
        try {
            JSONObject jsonRoot = new JSONObject(respondString);
            XorCodec t = CryptoTables.codec;
            int status = jsonRoot.optInt(t.decode(new byte[]{}, new byte[]{(byte)122, (byte)-15}));
            // Any status other than 200 counts as failure, including an absent key, which optInt
            // turns into 0.
            if (status != 200) {
                return 2;
            }
            JSONObject dataJson = jsonRoot.optJSONObject(t.decode(new byte[]{},
                new byte[]{}));
            if (dataJson != null) {
                AnniversaryCakeHistoryBean bean = new AnniversaryCakeHistoryBean();

                JSONArray jsonArray = dataJson.optJSONArray(t.decode(new byte[]{},
                        new byte[]{}));
                // The list is built only for a non-empty array; with no array or zero entries,
                // bean.items is left as the new bean had it.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // 读取历史信息数据
                    int size = jsonArray.length();
                    ArrayList<AnniversaryCakeItemBean> dataList = new ArrayList<>();
                    // One item per element, in array order, so a three-element array gives items
                    // from indexes 0, 1 and 2 in that order.
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonData = jsonArray.optJSONObject(i);
                        AnniversaryCakeItemBean item = new AnniversaryCakeItemBean();
                        item.coinCount = jsonData.optString(t.decode(new byte[]{},
                                new byte[]{(byte)46, (byte)111}));
                        item.time = jsonData.optLong(t.decode(new byte[]{}, new byte[]{}));
                        item.nickname = jsonData.optString(t.decode(new byte[]{},
                                new byte[]{}));
                        item.avatarUrl = jsonData.optString(t.decode(new byte[]{},
                                new byte[]{}));

                        dataList.add(item);
                    }
                    bean.items = dataList;
                }
                // The info block is optional: without it the bean is still returned, with only the
                // item list filled.
                JSONObject jsonInfo = dataJson.optJSONObject(t.decode(new byte[]{82, (byte)-102},
                        new byte[]{63, (byte)-1}));
                if (jsonInfo != null) {
                    bean.subtitle = jsonInfo.optString(t.decode(new byte[]{},
                            new byte[]{}));
                    bean.title = jsonInfo.optString(t.decode(new byte[]{},
                            new byte[]{}));
                    bean.coverUrl = jsonInfo.optString(t.decode(new byte[]{},
                            new byte[]{}));
                }

                // A data object that is present but empty still reaches this point and yields 1
                // with a bare bean.
                tag = bean;
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and control falls through to the final return of 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // decode the obfuscated path with a repeating xor key
        byte[] path = {};
        byte[] key = {(byte)9, (byte)-41};
        int k = 0;
        // Each byte is XORed in place with the key byte at its position modulo the key length;
        // with this two-byte key, index 0 uses key[0], index 1 uses key[1], and index 2 wraps back
        // to key[0].
        for (int i = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        // The decoded bytes are read as UTF-8 and appended directly after the base URL, so any
        // separator has to come from one of the two parts.
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        // Parameter names are decoded at call time; if two decode to the same text, the later put
        // replaces the earlier value.
        Map<String, String> params = new HashMap<>();
        XorCodec t = CryptoTables.codec;
        params.put(t.decode(new byte[]{}, new byte[]{}), userId);
        params.put(t.decode(new byte[]{}, new byte[]{}), roomId);
        // page is sent as decimal text, so page 3 becomes the string "3".
        params.put(t.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        // The same map is passed twice, along with 20 and one more decoded key, and the string
        // ViewHelper.putIntAndEncode returns becomes the secret.
        return ViewHelper.putIntAndEncode(20, params, t.decode(new byte[]{}, new byte[]{}), params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
