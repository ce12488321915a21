/*
 * Parses a JSON reply into a plain list of RecContactBO entries and passes it to the wrapped
 * callback. Type 1 carries the reply string: a nested object is looked up, then an array inside
 * it, and each array element is mapped to one BO. Elements that throw are skipped silently,
 * without logging, while a missing object or array makes the result null. Unlike the other parsers
 * here, the callback receives the ArrayList itself rather than a holder object. Non-1 types are
 * forwarded as type 2 with null.
 */
package app.text3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.crypto.XorCodec;
import app.codec.CodecHolder;
import app.session.UserProfile;

import com.beldetia.user.recommend.presenter.BO.RecContactBO;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecContactParser implements ResultCallback {

    public final ParserContext context;
    public final ResultCallback callback;

    public RecContactParser(ParserContext c, ResultCallback cb) {
        this.context = c;
        this.callback = cb;
    }

    @Override
    public void onResult(int type, Object o) {
        if (type == 1) {
            byte[] bs = {};
            XorCodec codec = CodecHolder.codec;
            codec.decode(bs, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            String data = (String) o;
            // The list stays null when the data is empty, when the object or array is missing, or
            // when the array is empty. An empty list is never delivered.
            ArrayList<RecContactBO> list = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject root = new JSONObject(data);
                    byte[] objectName = {};
                    byte[] objectKey = {-115, 39};
                    // XOR the name with a repeating two-byte key
                    for (int i = 0, k = 0; i < 4; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        objectName[i] ^= objectKey[k];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The key names built by the loops are decoded from bytes as UTF-8. A missing
                    // key makes getJSONObject or getJSONArray throw JSONException, which only the
                    // outer catch handles.
                    JSONObject dataObject = root.getJSONObject(new String(objectName, charset));
                    byte[] arrayName = {};
                    byte[] arrayKey = {-55, -47};
                    for (int i = 0, k = 0; i < 4; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        arrayName[i] ^= arrayKey[k];
                    }
                    Charset arrayCharset = StandardCharsets.UTF_8;
                    JSONArray array = dataObject.getJSONArray(new String(arrayName, arrayCharset));
                    if (array != null && array.length() != 0) {
                        ArrayList<RecContactBO> contacts = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Every exception inside an element, including NumberFormatException
                            // from the two parseInt calls, is swallowed here, so that element is
                            // dropped with no trace.
                            try {
                                JSONObject item = array.getJSONObject(i);
                                XorCodec itemCodec = CodecHolder.codec;
                                // optString returns an empty string for absent keys, so each field
                                // is non-null.
                                String userId = item.optString(itemCodec.decode(new byte[]{}, new byte[]{125, -89}));
                                String contactLabel = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String contactDetail = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String displayName = item.optString(itemCodec.decode(new byte[]{-22, 32, -23, 36}, new byte[]{}));
                                String description = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String avatarUrl = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String relationType = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String region = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String countText = item.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                                String extra = item.optString(itemCodec.decode(
                                        new byte[]{20, 118, 17, 119, 60, 123, 2, 125, 4, 124}, new byte[]{}));
                                RecContactBO bo = new RecContactBO();
                                bo.userId = userId;
                                bo.contactLabel = contactLabel;
                                bo.contactDetail = contactDetail;
                                bo.displayName = displayName;
                                bo.description = description;
                                bo.avatarUrl = avatarUrl;
                                bo.extra = extra;
                                // An absent relation type defaults to 2.
                                bo.relationType = TextUtils.isEmpty(relationType) ? 2 : Integer.parseInt(relationType);
                                bo.region = region;
                                // The parsed count is not stored anywhere, but parsing it still
                                // matters. A non-numeric count throws NumberFormatException, which
                                // removes the whole entry from the list.
                                if (!TextUtils.isEmpty(countText)) {
                                    Integer.parseInt(countText);
                                    String tag = UserProfile.logTag;
                                }
                                contacts.add(bo);
                            } catch (Exception e) {
                                // malformed entries are skipped
                            }
                        }
                        list = contacts;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Type 1 is sent even when parsing produced nothing, with null in place of the list.
            callback.onResult(1, list);
        } else {
            byte[] bs = {};
            XorCodec codec = CodecHolder.codec;
            codec.decode(bs, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            callback.onResult(2, null);
        }
    }
}
