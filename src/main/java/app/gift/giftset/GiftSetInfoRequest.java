/*
 * Fetches details for a room and user and, on a 200 status, turns the JSON data object into a
 * GiftSetInfoBean stored via setTag. Field names are decoded through CryptoTables.decodeViaL. The
 * path is the base URL plus an XOR-decoded suffix, and the token, room id and user id parameters
 * are encoded by ParamEncoder. parseStatus returns 1 only after a bean has been stored, and 2 in
 * every other case.
 */
package app.gift.giftset;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.galvatix.video.chat.gift_v2.giftset.GiftSetInfoBean;
import com.galvatix.video.chat.gift_v2.giftset.GiftSetItemBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftSetInfoRequest extends ApiClient.BaseRequest {
    public String roomId;
    public String userId;

    public GiftSetInfoRequest(String roomId, String userId, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        this.userId = userId;
        // The callback is stored in the inherited field; this class never invokes it itself.
        this.callback = callback;
        signRequest = true;
    }

    // Returns 1 when the response was parsed, 2 otherwise.
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject responseJson = new JSONObject(response);
            // optInt yields 0 when the status field is missing, which fails the 200 check below.
            int status = responseJson.optInt(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
            if (status == 200) {
                JSONObject dataJson = responseJson.optJSONObject(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
                // A 200 response without a data object still returns 2, so a result of 1 always
                // means a bean was set.
                if (dataJson != null) {
                    GiftSetInfoBean bean = new GiftSetInfoBean();
                    bean.setNumber(dataJson.optInt(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                    bean.setText(dataJson.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                    bean.setLabel(dataJson.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                    bean.setValue(dataJson.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));

                    // The activity object is optional. When it is absent, the bean's activity
                    // fields and each item's activity fields are left unset.
                    JSONObject activityInfo = dataJson.optJSONObject(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
                    if (activityInfo != null) {
                        bean.setActivityText(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                        bean.setActivityLabel(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                        bean.setActivityValue(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                        bean.setActivityName(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                        bean.setActivityKey(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                        bean.setActivityTag(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                        bean.setActivityExtra(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                    }

                    JSONArray giftArray = dataJson.optJSONArray(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
                    // A missing or empty array means setItems is never called. The bean's item
                    // list is left unset rather than set to an empty list.
                    if (giftArray != null && giftArray.length() > 0) {
                        ArrayList<GiftSetItemBean> itemList = new ArrayList<>();
                        int length = giftArray.length();
                        for (int i = 0; i < length; i++) {
                            GiftSetItemBean item = new GiftSetItemBean();
                            // optJSONObject returns null for entries that are not objects, and
                            // those entries are skipped. For example, an array of an object, the
                            // number 5 and another object produces two items.
                            JSONObject itemJson = giftArray.optJSONObject(i);
                            if (itemJson != null) {
                                item.setText(itemJson.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                                item.setName(itemJson.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                                item.setLabel(itemJson.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                                item.setValue(itemJson.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                                // The flag is true only when the field is the integer 1; 0, 2 or a
                                // missing field all give false.
                                item.setFlag(itemJson.optInt(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})) == 1);
                                // Each item copies four of the seven activity fields from the one
                                // shared activity object, so every item in a response carries
                                // identical activity values.
                                if (activityInfo != null) {
                                    item.setActivityText(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                                    item.setActivityLabel(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                                    item.setActivityValue(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                                    item.setActivityName(activityInfo.optString(app.util.CryptoTables.decodeViaL(new byte[]{}, new byte[]{})));
                                }
                                itemList.add(item);
                            }
                        }
                        bean.setItems(itemList);
                    }
                    // The bean is stored even when activity or item data was absent, as long as
                    // the data object existed.
                    setTag(bean);
                    return 1;
                }
            }
        } catch (JSONException e) {
            // On a parse error the method falls through to 2. Any bean partly filled before the
            // exception is dropped, because setTag is never reached.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decodes the path suffix with a repeating key
        byte[] data = {};
        // This is the same repeating-key loop as the action request, with key bytes 73 and 53
        // alternating by position.
        byte[] key = {73, 53};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        XorCodec codec = CryptoTables.tableA;
        // These are the same three parameters as the action request, put in a different sequence,
        // which the HashMap does not preserve.
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.roomId);
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.userId);
        return ParamEncoder.encodeParams(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no per-request headers.
        return null;
    }
}
