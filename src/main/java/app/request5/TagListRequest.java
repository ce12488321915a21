/*
 * Requests a tag list. One string value is sent as a single header, the URL is the base URL plus a
 * fixed path, and getSecret builds the same token-plus-app-info string as FormRequest. On a 200
 * status, parseStatus turns an array inside a nested response object into TagModel objects, stores
 * them in the inherited tag field and returns 1. Other statuses and JSON errors return 2.
 */
package app.request5;

import app.core3.AppManager;
import app.widget.TextHelper;

import app.session.ApiClient;
import app.session.UserManager;

import app.media2.ResultCallback;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.share3.AppConstants;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.hostTag.model.TagModel;
import com.im.imlogic.utils.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签列表
 */
public class TagListRequest extends ApiClient.BaseRequest {

    public String data;

    public TagListRequest(String data, ResultCallback resultCallback) {
        super(true);

        this.data = data;
        // Unlike FormRequest, a null callback is stored as it is.
        callback = resultCallback;
    }

    @Override
    public int parseStatus(String result) {

        try {
            // Built locally and assigned only after every element parses, so a JSONException
            // partway through the array leaves tag unchanged.
            ArrayList<TagModel> list = new ArrayList<>();
            JSONObject json = new JSONObject(result);
            XorCodec codec = CryptoTables.codec;
            int status = json.optInt(codec.decode(new byte[]{}, new byte[]{-43, -103}));
            if (status == 200) {

                // optJSONObject returns null when the key is missing; that skips parsing but still
                // returns 1.
                JSONObject data = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));

                if (data != null) {
                    // Unlike the opt methods, getJSONArray throws JSONException when the entry is
                    // missing or not an array, and the catch then yields 2.
                    JSONArray array = data.getJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            TagModel tag = new TagModel();
                            JSONObject jsonObject = array.getJSONObject(i);
                            XorCodec itemCodec = CryptoTables.codec;
                            // optString gives "" for any absent field, so a tag with missing
                            // fields is still added to the list.
                            tag.tagKey = jsonObject.optString(itemCodec.decode(new byte[]{}, new byte[]{-18, 9}));
                            tag.tagSuffix = jsonObject.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                            tag.tagName = jsonObject.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                            tag.tagDescription = jsonObject.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                            list.add(tag);
                        }
                        // Replaces any earlier list; an empty array yields an empty list rather
                        // than null.
                        this.tag = list;
                    }
                }
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR the bytes with the repeating key
        byte[] path = {};
        byte[] key = {111, 117};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        // As in FormRequest, the path is joined to the base URL with no separator added here.
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> map = new HashMap<>();
        // XOR the bytes with the repeating key
        byte[] name = {};
        byte[] key = {126, -28};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Puts data into the map under the name decoded above, using a fresh builder and an empty
        // suffix.
        TextHelper.putAppendedInMap(stringBuilder, data, "", map, new String(name, StandardCharsets.UTF_8));
        return map;
    }

    @Override
    public String getSecret() {
        StringBuilder sb = new StringBuilder();
        StringBuilder result;

        try {
            XorCodec codec = CryptoTables.codec;
            // Uses the same token-then-app-info construction as FormRequest.getSecret, so a null
            // token becomes the text "null".
            result = sb.append(codec.decode(new byte[]{}, new byte[]{-9, 80}) + URLEncoder.encode("" + UserManager.instance.getToken(), codec.decode(new byte[]{}, new byte[]{}))).append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + Base64Utils.encode(CommonsSDK.getAppInfo(AppManager.getAppContext()).getBytes(codec.decode(new byte[]{}, new byte[]{}))), codec.decode(new byte[]{}, new byte[]{})));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns "" instead of a partial secret when an encoding name is rejected.
            return "";
        }
        return result.toString().trim();
    }

}
