/*
 * Describes one item request: the constructor turns fourteen arguments into string fields, and the
 * ApiClient.BaseRequest hooks then read those fields back. getUrl appends a path to
 * AppConstants.getBaseUrl(). getHeaders packs the title and a JSON array of one or two geometry
 * objects into a header map. parseStatus only checks that the reply is non-empty, valid JSON. No
 * shared state exists beyond the fields set once in the constructor, so the hooks can be called in
 * any order.
 */
package app.vcall.ui2;

import android.text.TextUtils;

import androidx.appcompat.view.menu.a_2;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public and set only in the constructor, where each numeric argument is stored as
 * the string a_2.h returns for it.
 */
public class ItemsRequest extends ApiClient.BaseRequest {
    public String bottom;
    public String extra;
    public String extraHeight;
    public String extraLeft;
    public String extraTop;
    public String extraWidth;
    public String height;
    public String left;
    public String name;
    public String right;
    public String title;
    public String top;
    public String width;

    /**
     * Carries no data; parseStatus stores a fresh instance in tag as the success marker, because
     * no value from the reply is kept.
     */
    public static class ItemsParams {
        public ItemsParams() {
        }
    }

    /**
     * The int arguments arrive in a different order from their fields: i6 and i7 go to right and
     * bottom, after the extra group. The extra group is i8 to i11, so a caller must keep this
     * positional order.
     */
    public ItemsRequest(boolean z, String str, String str2, int i2, int i3, int i4, int i5, int i6, int i7, String str3, int i8, int i9, int i10, int i11, ResultCallback resultCallback) {
        super(z);
        this.title = str;
        this.name = str2;
        this.width = a_2.h(i2, "");
        this.height = a_2.h(i3, "");
        this.left = a_2.h(i4, "");
        this.top = a_2.h(i5, "");
        this.extra = str3;
        this.extraWidth = a_2.h(i8, "");
        this.extraHeight = a_2.h(i9, "");
        this.extraLeft = a_2.h(i10, "");
        this.extraTop = a_2.h(i11, "");
        this.right = a_2.h(i6, "");
        this.bottom = a_2.h(i7, "");
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String str) {
        // Empty or null replies count as failure (2) before any parsing is tried.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            ItemsParams itemsParams = new ItemsParams();
            // The parsed object is thrown away; for example "{}" returns 1 while "abc" raises
            // JSONException and returns 2.
            new JSONObject(str);
            this.tag = itemsParams;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        // Null means this request supplies no secret to the base request.
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        // Each byte is XORed with the key byte at the same index, and the key index wraps to 0
        // when it runs off the end. For example, a three-byte input with this two-byte key uses
        // key bytes 0, 1, 0.
        byte[] bArr = {};
        byte[] bArr2 = {108, 63};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length) {
            if (i3 >= length2) {
                i3 = 0;
            }
            bArr[i2] ^= bArr2[i3];
            i2++;
            i3++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sb.append(new String(bArr, charset));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The first object always goes into the array. The second object holds the extra group and
        // is added only when extra is non-null, so the array has one element or two.
        JSONObject jSONObject2 = new JSONObject();
        JSONObject jSONObject3 = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        try {
            byte[] bArr = {};
            byte[] bArr2 = {-69, 110};
            XorCodec codec = CryptoTables.codec;
            jSONObject2.put(codec.decode(bArr, bArr2), this.name);
            jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), this.width);
            jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), this.height);
            jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), this.left);
            jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), this.top);
            jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), this.right);
            jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), this.bottom);
            if (this.extra != null) {
                jSONObject3.put(codec.decode(new byte[]{}, new byte[]{}), this.extra);
                jSONObject3.put(codec.decode(new byte[]{}, new byte[]{}), this.extraWidth);
                jSONObject3.put(codec.decode(new byte[]{}, new byte[]{}), this.extraHeight);
                jSONObject3.put(codec.decode(new byte[]{}, new byte[]{}), this.extraLeft);
                jSONObject3.put(codec.decode(new byte[]{}, new byte[]{}), this.extraTop);
                jSONObject3.put(codec.decode(new byte[]{}, new byte[]{}), this.right);
                jSONObject3.put(codec.decode(new byte[]{}, new byte[]{}), this.bottom);
            } else {
                // Nulling the second object here is what keeps it out of the array below.
                jSONObject3 = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jSONArray.put(jSONObject2);
        if (jSONObject3 != null) {
            jSONArray.put(jSONObject3);
        }
        // Same wrapping XOR loop as getUrl, here yielding the header name under which the title is
        // stored.
        byte[] bArr15 = {};
        byte[] bArr16 = {91, -109};
        int length = bArr15.length;
        int length2 = bArr16.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length) {
            if (i3 >= length2) {
                i3 = 0;
            }
            bArr15[i2] ^= bArr16[i3];
            i2++;
            i3++;
        }
        Charset charset = StandardCharsets.UTF_8;
        hashMap.put(new String(bArr15, charset), this.title);
        // A second XOR-decoded header name carries the whole JSON array as a single string value.
        byte[] bArr17 = {};
        byte[] bArr18 = {119, 102};
        int length3 = bArr17.length;
        int length4 = bArr18.length;
        int i4 = 0;
        int i5 = 0;
        while (i4 < length3) {
            if (i5 >= length4) {
                i5 = 0;
            }
            bArr17[i4] ^= bArr18[i5];
            i4++;
            i5++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        hashMap.put(new String(bArr17, charset2), jSONArray.toString());
        return hashMap;
    }
}
