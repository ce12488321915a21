/*
 * Describes a paged API call that returns two lists of subscription users. The constructor fixes
 * the search string, the page number and a page size of 30. getSecret puts these into a map and
 * encodes it with ParamEncoder. parseStatus requires a status field of 200, then reads two arrays
 * from a nested data object. Each element becomes an AnchorSubUserInfo. Both lists are wrapped in
 * a SubscriptionUserLists and stored in tag, and the method returns 1. An empty body, another
 * status value or any exception yields 2.
 */
package app.request15;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import anchor.subscription.SubscriptionUserLists;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListRequest extends ApiClient.BaseRequest {
    public final String keyword;
    public final int page;
    public final int pageSize;

    public MemberListRequest(String str, int i, ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
        this.keyword = str;
        this.page = i;
        // Page size is not a constructor argument. Every request asks for 30 entries, sent as one
        // of the parameters in getSecret.
        this.pageSize = 30;
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            XorCodec codec = CryptoTables.tableL;
            // The status key is decoded through the shared tableL codec. A missing or non-numeric
            // field reads as 0 and fails this check.
            if (jSONObject.optInt(codec.decode(new byte[]{-67, -81, -81, -81, -69, -88}, new byte[]{-50, -37})) == 200) {
                // Unlike the arrays below, the nested data object is mandatory. getJSONObject
                // throws if it is missing, giving status 2.
                JSONObject jSONObject2 = jSONObject.getJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                JSONArray optJSONArray = jSONObject2.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                ArrayList arrayList = new ArrayList();
                // A missing first array is tolerated, and the first list is then handed on empty.
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        // optJSONObject yields null for an element that is not an object. That
                        // null is passed straight to parseUserInfo.
                        AnchorSubUserInfo parseUserInfo = AnchorSubUserInfo.parseUserInfo(optJSONArray.optJSONObject(i));
                        arrayList.add(parseUserInfo);
                    }
                }
                // The name of the second array is decoded inline with a rolling XOR over the mask
                // {81, 89}.
                byte[] nameBytes = {};
                byte[] nameMask = {81, 89};
                // unmask the XOR-encoded string
                int index = 0;
                int maskIndex = 0;
                while (index < nameBytes.length) {
                    if (maskIndex >= nameMask.length) {
                        maskIndex = 0;
                    }
                    nameBytes[index] ^= nameMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                JSONArray optJSONArray2 = jSONObject2.optJSONArray(new String(nameBytes, StandardCharsets.UTF_8));
                ArrayList arrayList2 = new ArrayList();
                // As with the first array, an absent second array leaves an empty list rather than
                // failing.
                if (optJSONArray2 != null) {
                    int length2 = optJSONArray2.length();
                    for (int i2 = 0; i2 < length2; i2++) {
                        AnchorSubUserInfo parseUserInfo2 = AnchorSubUserInfo.parseUserInfo(optJSONArray2.optJSONObject(i2));
                        arrayList2.add(parseUserInfo2);
                    }
                }
                // The first list goes in the second constructor slot and the second list in the
                // third. The first slot is null.
                this.tag = new SubscriptionUserLists(null, arrayList, arrayList2);
                return 1;
            }
        } catch (Exception unused) {
        }
        return 2;
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathMask = {52, 86};
        // unmask the XOR-encoded string
        int index = 0;
        int maskIndex = 0;
        while (index < pathBytes.length) {
            if (maskIndex >= pathMask.length) {
                maskIndex = 0;
            }
            pathBytes[index] ^= pathMask[maskIndex];
            index++;
            maskIndex++;
        }
        // The decoded path is appended straight after the base URL.
        return sb.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        HashMap hashMap = new HashMap();
        XorCodec codec = CryptoTables.tableL;
        // Each parameter name is decoded from the codec at call time.
        hashMap.put(codec.decode(new byte[0], new byte[0]), this.keyword);
        // page and pageSize are each added through ViewHelper.appendAndPut, using a new
        // StringBuilder per call, under their decoded keys.
        ViewHelper.appendAndPut(new StringBuilder(), this.page, "", hashMap, codec.decode(new byte[0], new byte[0]));
        ViewHelper.appendAndPut(new StringBuilder(), this.pageSize, "", hashMap, codec.decode(new byte[0], new byte[0]));
        // A fourth entry has both its key and its value decoded from the codec. It does not depend
        // on the constructor arguments.
        hashMap.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
        return ParamEncoder.encode(hashMap);
    }

    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        return null;
    }
}
