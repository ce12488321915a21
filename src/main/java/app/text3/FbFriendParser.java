/*
 * Turns a JSON reply into an FbFriendsHolder of RecFbFriendBO entries and hands it on to the
 * wrapped callback. Type 1 means a reply arrived: the string is parsed, a nested object and its
 * array are read, and each array element becomes one BO. Any other type is forwarded as type 2
 * with null. Elements that fail to parse are logged and skipped, but a missing top-level object or
 * array makes the whole holder null. Entries that carry a count also update UserProfile as a side
 * effect while parsing.
 */
package app.text3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.crypto.XorCodec;
import app.recommend.FbFriendsHolder;
import app.codec.CodecHolder;
import app.session.UserProfile;

import com.beldetia.user.recommend.presenter.BO.RecFbFriendBO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbFriendParser implements ResultCallback {

    public final ParserContext context;
    public final ResultCallback callback;

    public FbFriendParser(ParserContext c, ResultCallback cb) {
        this.context = c;
        this.callback = cb;
    }

    @Override
    public void onResult(int type, Object o) {
        // Only type 1 carries a payload to parse; every other type is passed on as a failure
        // signal with no data.
        if (type == 1) {
            String data = (String) o;
            // The holder stays null unless the whole structure parses and the array has at least
            // one element, so downstream code must handle null even when type is 1.
            FbFriendsHolder holder = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    // getJSONObject and getJSONArray throw JSONException when a key is missing or
                    // has the wrong type. That jumps to the outer catch and leaves the holder
                    // null.
                    JSONObject root = new JSONObject(data);
                    XorCodec codec = CodecHolder.codec;
                    JSONObject dataObject = root.getJSONObject(codec.decode(new byte[]{}, new byte[]{-40, -94}));
                    JSONArray array = dataObject.getJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    String info = dataObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                    FbFriendsHolder result = new FbFriendsHolder();
                    result.name = info;
                    // An empty array leaves the holder null, so the name read above is dropped
                    // rather than delivered with an empty friend list.
                    if (array != null && array.length() != 0) {
                        ArrayList<RecFbFriendBO> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // The per-element try keeps one bad entry from discarding the rest.
                            // For example, with three elements where the second has relationType
                            // "x", parseInt throws, that entry is logged, and the list ends up
                            // with two BOs.
                            try {
                                JSONObject item = array.getJSONObject(i);
                                XorCodec itemCodec = CodecHolder.codec;
                                item.optString(itemCodec.decode(new byte[]{}, new byte[]{105, -95}));
                                // optString returns an empty string for absent keys, so every
                                // field here is non-null, and missing values show up as empty
                                // text.
                                String externalName = item.optString(itemCodec.decode(
                                        new byte[]{29, 79, 21, 76, 22, 72}, new byte[]{}));
                                String userId = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String displayName = item.optString(itemCodec.decode(
                                        new byte[]{-35, 16, -48, 18, -35, 24, -34, 28}, new byte[]{}));
                                String avatarUrl = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String relationType = item.optString(itemCodec.decode(
                                        new byte[]{-49, -112, -7, -107, -61, -111, -49, -123, -49, -122, -62}, new byte[]{}));
                                String region = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String countText = item.optString(itemCodec.decode(
                                        new byte[]{45, -53, 51, -49, 43, -57, 48, -64}, new byte[]{95, -82}));
                                RecFbFriendBO bo = new RecFbFriendBO();
                                bo.userId = userId;
                                bo.externalName = externalName;
                                bo.displayName = displayName;
                                bo.avatarUrl = avatarUrl;
                                // An absent relation type defaults to 2. A non-numeric value
                                // throws NumberFormatException, which drops the whole entry.
                                bo.relationType = TextUtils.isEmpty(relationType) ? 2 : Integer.parseInt(relationType);
                                bo.region = region;
                                // Each entry with a count overwrites the profile count, so the
                                // last counted entry in the array wins. The update happens before
                                // list.add, so an entry can set the count and still be kept or
                                // skipped independently of it.
                                if (!TextUtils.isEmpty(countText)) {
                                    UserProfile.setCount(Integer.parseInt(countText));
                                }
                                list.add(bo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        result.friends = list;
                        holder = result;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Type 1 is forwarded even when parsing failed, with a null holder in that case.
            callback.onResult(1, holder);
        } else {
            callback.onResult(2, null);
        }
    }
}
