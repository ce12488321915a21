/*
 * Fetches the list of group tag categories, each a parent tag with its sub-tags, and hands the
 * parsed list back through the inherited tag field. The constructor keeps the given callback or
 * substitutes a no-op one, and enables request signing. getSecret sends the current user's token
 * plus common report parameters added by IMSdkBridge, and getUrl joins a prefix from AppConstants
 * with a path built at runtime. parseStatus returns 1 after storing an ArrayList of
 * GroupTagCategory, and 2 for an empty body, a non-200 status field or malformed JSON.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.im.bridge.IMSdkBridge;
import app.session.ApiClient;
import app.session.UserManager;
import strings.Decoders;
import app.chat.listener.GroupTagCategory;

import com.beldetia.letter.view.BO.GroupTagInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTagListRequest extends ApiClient.BaseRequest {
    public GroupTagListRequest(ResultCallback resultCallback) {
        super(false);
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String base = AppConstants.getHeaderName();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] pathKey = {-67, -72};
        // k cycles 0, 1, 0, 1 beside i, so even bytes are XOR-ed with -67 and odd bytes with -72;
        // the bound of 15 is fixed rather than taken from the array length, so it must change
        // together with the encoded path.
        for (int i = 0, k = 0; i < 15; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return base + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String s) {
        if (TextUtils.isEmpty(s)) return 2;
        try {
            JSONObject jS = new JSONObject(s);
            XorCodec codec = Decoders.codec;
            // The status field must equal exactly 200; a missing field reads as 0 and returns 2
            // before any list is built.
            if (jS.optInt(codec.decode(new byte[] { 120, -64, 106, -64, 126, -57 }, new byte[] { 11, -76 })) != 200) return 2;
            ArrayList<GroupTagCategory> arrayList = new ArrayList<>();
            JSONArray optJSONArray = jS.optJSONObject(codec.decode(new byte[]{}, new byte[]{})).optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            // Array entries that are not JSON objects are skipped, so the resulting list can be
            // shorter than the server array.
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject jSOpt = optJSONArray.optJSONObject(i);
                if (jSOpt != null) {
                    GroupTagCategory groupTagCategory = new GroupTagCategory();
                    byte[] tagKeyBytes = {};
                    byte[] tagKeyMask = {-110, 0};
                    // Both field names inside each entry are rebuilt per entry with their own
                    // two-byte alternating mask; the fixed count of 6 must match the length of
                    // each encoded name.
                    for (int j = 0, k = 0; j < 6; j++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        tagKeyBytes[j] ^= tagKeyMask[k];
                    }
                    // GroupTagInfo.fromJson receives whatever optJSONObject returns, which is null
                    // when the entry lacks that field.
                    groupTagCategory.tagInfo = GroupTagInfo.fromJson(jSOpt.optJSONObject(new String(tagKeyBytes, StandardCharsets.UTF_8)));
                    byte[] subTagsKeyBytes = {};
                    byte[] subTagsKeyMask = {-101, -62};
                    for (int j = 0, k = 0; j < 6; j++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        subTagsKeyBytes[j] ^= subTagsKeyMask[k];
                    }
                    JSONArray jSOptJSONArray = jSOpt.optJSONArray(new String(subTagsKeyBytes, StandardCharsets.UTF_8));
                    // subTags is initialised before the null check, so a category without a
                    // sub-tag array ends up with an empty list rather than null.
                    groupTagCategory.subTags = new ArrayList<>();
                    if (jSOptJSONArray != null) {
                        for (int i2 = 0; i2 < jSOptJSONArray.length(); i2++) {
                            groupTagCategory.subTags.add(GroupTagInfo.fromJson(jSOptJSONArray.optJSONObject(i2)));
                        }
                    }
                    arrayList.add(groupTagCategory);
                }
            }
            // The list is stored even when empty, so an empty server array still returns 1.
            this.tag = arrayList;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        byte[] keyBytes = {};
        byte[] keyMask = {-87, -119};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        map.put(new String(keyBytes, StandardCharsets.UTF_8), UserManager.instance.getToken());
        // addCommonReportParams is called on the same map before encoding, so whatever it adds is
        // part of the encoded secret.
        IMSdkBridge.getInstance().addCommonReportParams(map);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map, so no extra headers come from this request.
        return null;
    }
}
