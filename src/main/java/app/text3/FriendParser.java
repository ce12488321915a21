/*
 * Records a per-user timestamp, then turns a JSON reply into a FriendHolder with four text fields
 * and a list of RecFriendBO entries, which it hands to the wrapped callback. The timestamp is
 * written first, on every type-1 reply, whether or not the payload later parses. A nested object
 * is read for the text fields and an array, and each array element becomes one BO. Bad elements
 * are logged and skipped. Any type other than 1 is forwarded as type 2 with null.
 */
package app.text3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.crypto.XorCodec;
import model.FriendHolder;
import app.prompt.PromptManager;
import app.codec.CodecHolder;
import app.session.UserManager;
import app.support2.Preferences;

import com.beldetia.user.recommend.presenter.BO.RecFriendBO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendParser implements ResultCallback {

    public final ParserContext context;
    public final ResultCallback callback;

    public FriendParser(ParserContext c, ResultCallback cb) {
        this.context = c;
        this.callback = cb;
    }

    @Override
    public void onResult(int type, Object o) {
        // Type 1 means a reply arrived. The timestamp below is stored even when the data string is
        // empty or unparsable.
        if (type == 1) {
            PromptManager manager = PromptManager.getInstance();
            long now = System.currentTimeMillis();
            // If the clock reads zero or less, it is read once more. The second reading is used
            // as-is, without another check.
            long time = now <= 0L ? System.currentTimeMillis() : now;
            Preferences preferences = manager.settings;
            String userId = UserManager.instance.getUserId();
            // The key is the shared prefix followed by the current user id, so each user keeps a
            // separate last-fetch time in PromptManager's settings.
            preferences.putLong(Preferences.TIMESTAMP_KEY_PREFIX.concat(userId), time);
            String data = (String) o;
            // The holder stays null only when the data is empty or the top-level object or array
            // is missing. A parsed reply with an empty array still yields a holder.
            FriendHolder holder = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject root = new JSONObject(data);
                    XorCodec codec = CodecHolder.codec;
                    // A missing object or array raises JSONException, which goes to the outer
                    // catch and leaves the holder null.
                    JSONObject dataObject = root.getJSONObject(codec.decode(new byte[]{}, new byte[]{123, -94}));
                    JSONArray array = dataObject.getJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    String info = dataObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                    String title = dataObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                    String description = dataObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                    String subtitle = dataObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                    FriendHolder result = new FriendHolder();
                    result.info = info;
                    result.title = title;
                    result.description = description;
                    result.subtitle = subtitle;
                    // The list is created before the emptiness check, so an empty array gives a
                    // holder with an empty, non-null friends list. FbFriendParser returns null in
                    // that case.
                    ArrayList<RecFriendBO> list = new ArrayList<>();
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // A failure in one element skips only that element, so the list keeps
                            // the entries that parsed.
                            try {
                                JSONObject item = array.getJSONObject(i);
                                XorCodec itemCodec = CodecHolder.codec;
                                // optString yields an empty string for absent keys, so the BO
                                // fields are never null.
                                String friendId = item.optString(itemCodec.decode(new byte[]{}, new byte[]{-52, -39}));
                                item.optString(itemCodec.decode(
                                        new byte[]{-73, 58, -79, 39, -89, 48}, new byte[]{-60, 85}));
                                String displayName = item.optString(itemCodec.decode(
                                        new byte[]{-50, -15, -61, -13, -50, -7, -51, -3}, new byte[]{}));
                                String avatarUrl = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String relationType = item.optString(itemCodec.decode(
                                        new byte[]{-54, 109, -4, 104, -58, 108, -54, 120, -54, 123, -57}, new byte[]{}));
                                String region = item.optString(itemCodec.decode(
                                        new byte[]{-101, 127, -127, 127, -101}, new byte[]{}));
                                String extra = item.optString(itemCodec.decode(
                                        new byte[]{62, 80, 59, 81, 22, 93, 40, 91, 46, 90}, new byte[]{}));
                                RecFriendBO bo = new RecFriendBO();
                                bo.userId = friendId;
                                bo.displayName = displayName;
                                bo.avatarUrl = avatarUrl;
                                // An empty relation type becomes 2. Non-numeric text throws
                                // NumberFormatException and drops the entry.
                                bo.relationType = TextUtils.isEmpty(relationType) ? 2 : Integer.parseInt(relationType);
                                bo.region = region;
                                bo.extra = extra;
                                list.add(bo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    result.friends = list;
                    holder = result;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The callback gets type 1 with either a holder or null. Callers tell success from
            // failure by the null check, not by the type.
            callback.onResult(1, holder);
        } else {
            callback.onResult(2, null);
        }
    }
}
