/*
 * Asks the server for one page of entries that match a keyword and turns the JSON reply into a
 * list of CardInfo objects. The constructor stores keyword, page and page size. getHeaders puts
 * those three values into a map together with the session token from UserManager, and getBaseUrl
 * joins this request's path onto the shared AppConstants base. parseStatus checks the reply status
 * and, on success, leaves the built list in the inherited tag field.
 */
package app.api;

import android.text.TextUtils;

import app.codec.Codecs;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.CardInfo;
import app.session.ProfileHolder;
import app.session.ThemeStyle;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {
    public String keyword;
    public int page;
    public int pageSize;

    /**
     * A null callback is replaced by a NoOpCallback bound to this request, so the callback field
     * is never null after construction.
     */
    public ItemListRequest(String keyword, ResultCallback callback, int page, int pageSize) {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    // Returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String responseString) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected before any parsing is
        // attempted.
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            // Only a status of exactly 200 counts as success. optInt yields 0 when the field is
            // absent or not numeric, so such replies fall through to failure.
            if (json.optInt(xor(new byte[]{}, new byte[]{78, -125})) == 200) {
                JSONArray array = json.optJSONArray(xor(new byte[]{}, new byte[]{35, -37}));
                ArrayList<CardInfo> cards = new ArrayList<>();
                // If the list field is missing or is not an array, cards stays empty and the
                // method still reports success, with an empty list in tag.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        // Each element becomes a CardInfo that holds a freshly built UserProfile.
                        // Fields read with optInt or optLong default to 0 when they are absent,
                        // and optString defaults to an empty string.
                        CardInfo info = new CardInfo();
                        UserProfile covertAuthor = new UserProfile();
                        XorCodec decoder = Codecs.decoder;
                        covertAuthor.userId = object.optString(decoder.decode(new byte[]{}, new byte[]{1, 21}));
                        if (!TextUtils.isEmpty(object.optString(decoder.decode(new byte[]{}, new byte[]{})))) {
                            covertAuthor.signature = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            covertAuthor.signature = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        }
                        covertAuthor.accountNumber = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                        covertAuthor.avatar = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        covertAuthor.gender = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        covertAuthor.age = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                        covertAuthor.vipType = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                        covertAuthor.signature = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        // The parsed style object is wrapped in a ProfileHolder.ResponseInfo as
                        // payInfo and attached to the profile as avatarFrameInfo.
                        ThemeStyle payType = ThemeStyle.parse(object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                        ProfileHolder.ResponseInfo responseInfo = new ProfileHolder.ResponseInfo();
                        responseInfo.payInfo = payType;
                        covertAuthor.avatarFrameInfo = responseInfo;
                        info.score = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                        info.profile = covertAuthor;
                        cards.add(info);
                    }
                }
                // tag is written only on this success path, so after a failure it keeps whatever
                // value it held before.
                this.tag = cards;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{-21, 27});
    }

    @Override
    public String getSecret() {
        // No secret string is produced for this request; its parameters travel only in the map
        // from getHeaders.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Page and page size each go through ViewHelper.appendAndPut with their own fresh
        // StringBuilder, while keyword and token are put directly. HashMap accepts a null keyword
        // as a value.
        HashMap<String, String> map = new HashMap<>();
        XorCodec decoder = Codecs.decoder;
        ViewHelper.appendAndPut(new StringBuilder(), this.page, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), this.pageSize, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.keyword);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        return map;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // The caller's array is overwritten in place, which is why each call site passes a new
        // array literal. keyIndex wraps to 0 at key.length, so 5 data bytes with a 2-byte key use
        // key bytes 0, 1, 0, 1, 0.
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
}
