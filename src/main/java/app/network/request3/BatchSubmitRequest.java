/*
 * Builds a request that submits several cards in one call. The constructor joins the cards' user
 * ids with a separator into joinedIds. getSecret packs joinedIds with the session token, the given
 * token, source, channel, a fixed value and four extra strings into a map encoded by ParamEncoder.
 * getUrl appends a path to the base URL. parseStatus turns the response code into a status: 200
 * gives 1 and may store a nested object's text in tag, 432 gives 5, and any other code, empty
 * input or unparsable input gives 2.
 */
package app.network.request3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.CardInfo;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchSubmitRequest extends ApiClient.BaseRequest {
    public String token;
    public String channel;
    public String source;//来源
    public String extraA;
    public String extraB;
    public String extraC;
    public String extraD;

    /**
     * Starts empty so the first id is appended with no leading separator; an empty card list
     * leaves it empty.
     */
    public String joinedIds = "";

    public BatchSubmitRequest(String safetoken, String channel, List<CardInfo> cardList,
                              String source, String extraA, String extraB, String extraC, String extraD,
                              ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.token = safetoken;
        this.source = source;
        this.channel = channel;
        this.extraA = extraA;
        this.extraB = extraB;
        this.extraC = extraC;
        this.extraD = extraD;

        //拼接ids
        for (int i = 0; i < cardList.size(); i++) {
            // Only the last id is added without a trailing separator; for ids 7, 8 and 9 the
            // result is 7, separator, 8, separator, 9.
            if (i == cardList.size() - 1) {
                joinedIds += cardList.get(i).profile.userId;
            } else {
                String prefix = joinedIds + cardList.get(i).profile.userId;
                // The separator is rebuilt on each non-last pass by XOR-ing each byte with the
                // mask (index wrapping to 0), then decoded as UTF-8.
                byte[] bytes = {90};
                byte[] mask = {118, 98};
                for (int k = 0, j = 0; k < bytes.length; k++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    bytes[k] ^= mask[j];
                }
                joinedIds = prefix + new String(bytes, StandardCharsets.UTF_8);
            }
        }
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONObject jSONObject2 = jSONObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{112, 63}));
            int optInt = jSONObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // For any code other than 200, 432 maps to 5 and everything else to 2; tag is left
            // untouched in both cases.
            if (optInt != 200) {
                return optInt != 432 ? 2 : 5;
            }
            // Without the outer data object the call still succeeds with 1 but leaves tag as it
            // was; otherwise tag holds the nested object's JSON text.
            if (jSONObject2 != null) {
                super.tag = jSONObject2.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).toString();
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }


    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bytes = {};
        byte[] mask = {-31, -3};
        // The path suffix goes through the same XOR-with-wrapping-mask step before being appended
        // as UTF-8.
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bytes[i] ^= mask[j];
        }
        return builder.append(new String(bytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        // Values are read from the fields and from UserManager's token when the parameters are
        // built, not at construction time.
        HashMap hashMap = new HashMap();
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), joinedIds);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), source);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), channel);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extraA);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extraB);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extraC);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extraD);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null, so this request adds no custom headers of its own.
        return null;
    }
}
