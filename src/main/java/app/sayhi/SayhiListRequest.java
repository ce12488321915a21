/*
 * Requests one page of say-hi entries for a user and a type, then parses the reply into a
 * SayhiRespone stored in tag. getSecret puts the user id and page in a map and passes it, with the
 * type, to ViewHelper.putIntAndEncode. On status 200, parseStatus reads a nested object into two
 * lists, a SayhiTypeInfo with two invite counts, three strings, a next-page flag and the isCall
 * flag.
 */
package app.sayhi;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;

import com.beldetia.live.activity.sayhi.bean.NewUserInfo;
import com.beldetia.live.activity.sayhi.bean.SayhiInfo;
import com.beldetia.live.activity.sayhi.bean.SayhiRespone;
import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.params.ViewHelper;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SayhiListRequest extends ApiClient.BaseRequest {
    public String userId;
    public int page;
    public int type;

    public SayhiListRequest(String userId, int page,int type,
                          ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.page = page;
        this.type = type;
        this.useEncryption = false;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty reply fails at once with 2.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Every JSON key in this parse is decoded through the shared tableL codec from
            // CryptoTables.
            XorCodec tableL = CryptoTables.tableL;
            int errorCode = json.optInt(tableL.decode(new byte[]{-27, -20, -9, -20, -29, -21},
                    new byte[]{-106, -104}));
            if (errorCode == 200) {
                // A 200 reply with no nested object is treated as a failure, not as an empty page.
                JSONObject obJson = json.optJSONObject(tableL.decode(new byte[]{}, new byte[]{}));
                if (obJson == null) {
                    return 2;
                }
                // Both lists are built by the bean classes' own parsers from string fields of the
                // nested object.
                List<SayhiInfo> list = SayhiInfo.parseSayhiContent(obJson.optString(tableL.decode(new byte[]{}, new byte[]{})));
                List<NewUserInfo> list2 = NewUserInfo.parseSayhiContent(obJson.optString(tableL.decode(new byte[]{}, new byte[]{})));

                SayhiRespone sayhiRespone = new SayhiRespone();
                sayhiRespone.setInfolist(list);
                sayhiRespone.setRegusers(list2);

                SayhiTypeInfo info = new SayhiTypeInfo();
                // optInt gives 0 for a missing count, so an absent field reads as zero invites.
                info.setReguser_invited_count(obJson.optInt(tableL.decode(new byte[]{}, new byte[]{})));
                info.setArea_reguser_invite_count(obJson.optInt(tableL.decode(new byte[]{}, new byte[]{})));
                sayhiRespone.setSayhiTypeInfo(info);
                sayhiRespone.setRank(obJson.optString(tableL.decode(new byte[]{}, new byte[]{})));
                sayhiRespone.setRankUrl(obJson.optString(tableL.decode(new byte[]{}, new byte[]{})));
                sayhiRespone.setIntroUrl(obJson.optString(tableL.decode(new byte[]{}, new byte[]{})));

                // There is a next page only when the field's string exactly equals a second
                // decoded value; any other value, including a missing field, means no next page.
                sayhiRespone.setNextpage(TextUtils.equals(obJson.optString(tableL.decode(new byte[]{}, new byte[]{})), tableL.decode(new byte[]{}, new byte[]{})));

                // The default of 0 makes isCall true only for an explicit 1.
                sayhiRespone.isCall = obJson.optInt(tableL.decode(new byte[]{}, new byte[]{}), 0) == 1;
                // tag is assigned only on this success path, after every field is filled.
                this.tag = sayhiRespone;
                return 1;
            }
        } catch (JSONException ignored) {
        }
        // Non-200 status codes and malformed JSON both end here.
        return 2;
    }

    @Override
    public String getUrl() {
        // The path is decoded with the local decodeXor, while the parse and parameter keys use
        // tableL.
        return AppConstants.getBaseUrl() + decodeXor(new byte[]{}, new byte[]{-57, 126});
    }

    @Override
    public String getSecret() {
        XorCodec tableL = CryptoTables.tableL;
        Map<String, String> params = new HashMap<>();
        params.put(tableL.decode(new byte[]{}, new byte[]{}),
                userId);
        params.put(tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        // The type goes in with its own decoded key and the map, and the returned string becomes
        // the request secret.
        return ViewHelper.putIntAndEncode(type, params, tableL.decode(new byte[]{}, new byte[]{}), params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // The key index restarts at 0 whenever it passes the key's end, so the key repeats
            // across longer data.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
