/*
 * Requests a list of item configurations filtered by a category id and a keyword. getSecret puts
 * the keyword, the category id and one fixed decoded pair into a map and encodes it with
 * ParamEncoder, and getUrl appends a decoded path to the base URL. parseStatus accepts only a code
 * of 200 and then turns a named array into an ArrayList of ItemConfig stored in tag. The
 * constructor does not set signRequest, and it replaces a missing callback with NoOpCallback.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import data.model2.ItemConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListRequest extends BaseRequest {
    public int categoryId;
    public String keyword;

    /**
     * The int goes to categoryId and the String to keyword.
     */
    public CategoryListRequest(int i, String str, ResultCallback resultCallback) {
        super(false);
        this.categoryId = i;
        this.keyword = str;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Unmask the obfuscated JSON key
            byte[] codeName = {12, 119, 30, 119, 10, 112};
            byte[] codeMask = {127, 3};
            // Each byte is XORed with the mask byte at the same position modulo 2, since j wraps
            // back to 0 after the second mask byte.
            for (int i = 0, j = 0; i < codeName.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeName[i] ^= codeMask[j];
            }
            // Any code other than 200, including a missing field read as 0, gives status 2 and
            // leaves tag untouched.
            if (jSONObject.optInt(new String(codeName, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            ArrayList arrayList = new ArrayList();
            byte[] listName = {};
            byte[] listMask = {27, 83};
            for (int i = 0, j = 0; i < listName.length; i++, j++) {
                if (j >= listMask.length) {
                    j = 0;
                }
                listName[i] ^= listMask[j];
            }
            // optJSONArray returns null for a missing or non-array field, and that case gives an
            // empty list rather than an error.
            JSONArray optJSONArray = jSONObject.optJSONArray(new String(listName, StandardCharsets.UTF_8));
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    // Entries that ItemConfig.fromJson turns into null are skipped; for example 5
                    // entries with one rejected give a list of 4.
                    ItemConfig fromJson = ItemConfig.fromJson(optJSONArray.optJSONObject(i));
                    if (fromJson != null) {
                        arrayList.add(fromJson);
                    }
                }
            }
            // tag always gets a list on this path, so a 200 reply without the array still returns
            // 1 with an empty list.
            this.tag = arrayList;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathMask = {52, -88};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        XorCodec codec = CryptoTables.codec;
        HashMap hashMap = new HashMap();
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.keyword);
        // categoryId is sent as decimal text, for example 12 becomes "12".
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(categoryId));
        // The third entry pairs a decoded key with a decoded constant value and does not depend on
        // any field.
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null instead of a header map.
        return null;
    }
}
