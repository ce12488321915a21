/*
 * Requests one page of subscribed users for a given user id and turns the reply into a
 * SubscriptionUserLists. The constructor fixes the page size at 30. getSecret sends the current
 * token, page index, page size and user id through ParamEncoder.encode, and getUrl appends a
 * decoded path to the base URL. parseStatus checks for status 200, converts each element of a JSON
 * array with AnchorSubUserInfo.parseUserInfo, and stores the resulting list in tag.
 */
package app.request15;

import android.text.TextUtils;

import anchor.subscription.SubscriptionUserLists;
import app.async.pool.ParamEncoder;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionListRequest extends ApiClient.BaseRequest {
    /**
     * Sent as given; no range check is made here.
     */
    public final int pageIndex;

    /**
     * Always 30; no constructor argument sets it.
     */
    public final int pageSize;

    public final String userId;

    /**
     * Arguments are the page index, then the user id, then the callback.
     */
    public SubscriptionListRequest(int i, String str, ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
        this.pageIndex = i;
        this.pageSize = 30;
        this.userId = str;
    }

    /**
     * Returns 2 on an empty body, bad JSON, a status other than 200 or any exception thrown while
     * parsing; otherwise returns 1.
     */
    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The six bytes are XORed with the 2-byte mask cycled in turn: bytes 0, 2 and 4 with
            // mask[0], and bytes 1, 3 and 5 with mask[1].
            byte[] encoded = {-3, 26, -17, 26, -5, 29};
            byte[] mask = {-114, 110};
            int length = encoded.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            // XOR against the repeating mask
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (jSONObject.optInt(new String(encoded, charset)) != 200) {
                return 2;
            }
            byte[] encodedNext = {};
            byte[] maskNext = {-10, 127};
            int lengthNext = encodedNext.length;
            int maskLengthNext = maskNext.length;
            int posNext = 0;
            int maskPosNext = 0;
            while (posNext < lengthNext) {
                if (maskPosNext >= maskLengthNext) {
                    maskPosNext = 0;
                }
                encodedNext[posNext] ^= maskNext[maskPosNext];
                posNext++;
                maskPosNext++;
            }
            Charset charsetNext = StandardCharsets.UTF_8;
            // optJSONArray returns null when the array is missing or is another type, and in that
            // case the list stays empty.
            JSONArray optJSONArray = jSONObject.optJSONArray(new String(encodedNext, charsetNext));
            ArrayList<AnchorSubUserInfo> arrayList = new ArrayList<>();
            if (optJSONArray != null) {
                int arrayLength = optJSONArray.length();
                for (int i = 0; i < arrayLength; i++) {
                    // The list keeps array order; an element that is not an object reaches
                    // parseUserInfo as null from optJSONObject. An exception thrown there makes
                    // the whole parse return 2.
                    arrayList.add(AnchorSubUserInfo.parseUserInfo(optJSONArray.optJSONObject(i)));
                }
            }
            // A 200 reply without an array still succeeds, with an empty list. The first and third
            // constructor arguments are null.
            this.tag = new SubscriptionUserLists(null, arrayList, null);
            return 1;
        } catch (Exception unused) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] mask = {16, -83};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        Strings xorCodec = CryptoTables.tableL;
        // The token is read from UserManager.instance each time the parameters are built.
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), UserManager.instance.getToken());
        // pageIndex, and pageSize on the next line, go through ViewHelper.appendAndPut with a
        // fresh StringBuilder, an empty string, the map and a decoded key.
        ViewHelper.appendAndPut(new StringBuilder(), this.pageIndex, "", hashMap, xorCodec.decode(new byte[0], new byte[0]));
        ViewHelper.appendAndPut(new StringBuilder(), this.pageSize, "", hashMap, xorCodec.decode(new byte[0], new byte[0]));
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.userId);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
