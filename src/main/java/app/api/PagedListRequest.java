/*
 * Requests one page of list entries and maps each JSON element into an ItemInfo. The page and
 * pageSize set by the constructor go into the map from getHeaders alongside the session token, and
 * getBaseUrl appends this request's path to the AppConstants base. parseStatus rejects status 400.
 * It treats one marker value as a successful reply with no list, setting tag to null, and
 * otherwise stores the parsed ItemInfo list in tag.
 */
package app.api;

import app.ad.slot.ItemInfo;
import app.codec.Codecs;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.ThemeStyle;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedListRequest extends ApiClient.BaseRequest {
    public int page;
    public int pageSize;

    /**
     * A null callback is swapped for a NoOpCallback bound to this request, so the field is always
     * set after construction.
     */
    public PagedListRequest(ResultCallback resultCallback, int page, int pageSize) {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    // Returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String responseString) {
        // Unlike the keyword requests, this method has no empty-reply check; parsing starts
        // immediately.
        try {
            JSONObject response = new JSONObject(responseString);
            XorCodec decoder = Codecs.decoder;
            // The status is read as a string and converted with Integer.parseInt. Only 400 is
            // rejected here; any other number continues to the checks below.
            if (Integer.parseInt(response.optString(decoder.decode(new byte[]{}, new byte[]{107, -122}))) == 400) {
                return 2;
            }
            // getString throws JSONException when the field is missing, and the catch turns that
            // into failure. When the field equals the marker value, the reply succeeds with tag
            // set to null instead of a list.
            if (response.getString(decoder.decode(new byte[]{}, new byte[]{})).equals(decoder.decode(new byte[]{}, new byte[]{}))) {
                this.tag = null;
                return 1;
            }
            ArrayList<ItemInfo> audioInfos = new ArrayList<>();
            // getJSONArray throws if the field is absent or is not an array, so that case also
            // ends in failure through the catch.
            JSONArray favorites = response.getJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            if (favorites != null) {
                for (int i = 0; i < favorites.length(); i++) {
                    // getJSONObject throws on an element that is not an object, which aborts the
                    // whole page rather than skipping that one element.
                    JSONObject favoriteObject = favorites.getJSONObject(i);
                    ItemInfo audioInfo = new ItemInfo();
                    audioInfo.image = favoriteObject.optString(decoder.decode(new byte[]{}, new byte[]{-16, 117}));
                    // type defaults to 2 when its field is absent, whereas the other numeric
                    // fields default to 0 and strings default to empty.
                    audioInfo.type = favoriteObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 2);
                    audioInfo.timestamp = favoriteObject.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                    audioInfo.url = favoriteObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    audioInfo.title = favoriteObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    audioInfo.count = favoriteObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    audioInfo.extra = favoriteObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    int rank = favoriteObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                    // The raw rank code collapses to a flag. 50001 or 50008 give 1; anything else,
                    // including a missing field read as 0, gives 0.
                    if (50001 == rank || 50008 == rank) {
                        audioInfo.rank = 1;
                    } else {
                        audioInfo.rank = 0;
                    }
                    audioInfo.expireTime = favoriteObject.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                    audioInfo.key = favoriteObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    ThemeStyle.parse(favoriteObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                    audioInfos.add(audioInfo);
                }
            }
            // An empty array still yields success, with an empty list in tag.
            this.tag = audioInfos;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{109, 57});
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> map = new HashMap<>();
        XorCodec decoder = Codecs.decoder;
        // The map holds the session token plus page and page size. HashMap order is unspecified,
        // so the order of these puts carries no meaning.
        map.put(decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        ViewHelper.appendAndPut(new StringBuilder(), this.page, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), this.pageSize, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        return map;
    }

    @Override
    public String getSecret() {
        // No secret string is supplied; parameters travel only in the getHeaders map.
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // The data array is overwritten in place and the key bytes are reused cyclically. For
        // example, 3 data bytes with a 2-byte key use key bytes 0, 1, 0.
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
