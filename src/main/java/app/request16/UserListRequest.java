/*
 * Signed, paged request for a user list. getSecret sends user ID, page size, page number and the
 * current token from UserManager, encoded by ParamEncoder, and getUrl appends a path to the base
 * URL. parseStatus accepts a response only when one integer field equals 200. It then reads a
 * nested object and walks its array. For each non-null element it fills a RendaBexUserData through
 * parseFromJson plus a separate winCount field, sets loaded to false and adds it to a
 * UserListResult stored in tag. Empty, non-200 or malformed responses return 2.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ParamHelper;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.app.immsg.bean.RendaBexUserData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends BaseRequest {

    /**
     * The constructor always overwrites these defaults of 50 and page 1.
     */
    public int pageSize = 50;
    public int pageNo = 1;
    public String userId;

    public UserListRequest(boolean hasArgs, String userId, int pageNumber, int pageSz, ResultCallback callback) {
        super(hasArgs);
        this.userId = userId;
        pageSize = pageSz;
        this.pageNo = pageNumber;
        signRequest = true;
        this.callback = callback;
    }


    @Override
    public int parseStatus(String responseData) {

        if (TextUtils.isEmpty(responseData))
            return 2;


        try {
            JSONObject jsonObject = new JSONObject(responseData);

            XorCodec decoder = CryptoTables.decoder;
            int code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{-28, -115}));
            if (code == 200) {
                JSONObject payload = jsonObject.optJSONObject(decoder.decode(
                        new byte[]{}, new byte[]{}));
                UserListResult result = new UserListResult();

                // Two integers are read from the payload without being kept, so they have no
                // effect on the result.
                payload.optInt(decoder.decode(new byte[]{},
                        new byte[]{}));
                payload.optInt
                        (decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray array =
                        payload.optJSONArray(decoder.decode(
                                new byte[]{}, new byte[]{}));
                // A null or empty array leaves result.users empty but the method still returns 1.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        RendaBexUserData userData = new RendaBexUserData();
                        // getJSONObject throws JSONException for an element that is not an object.
                        // The catch then fails the whole parse with 2, and earlier users are not
                        // stored.
                        JSONObject user = array.getJSONObject(i);
                        if (user != null) {
                            userData.parseFromJson(user.toString());
                            byte[] fieldBytes = {};
                            byte[] fieldKey = {26, 106};
                            // XOR the bytes with the repeating key
                            for (int j = 0, k = 0; j < 11; j++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                fieldBytes[j] ^= fieldKey[k];
                            }
                            // winCount is read after parseFromJson, so this value replaces any the
                            // parse set. optInt gives 0 when the field is absent.
                            userData.winCount = user.optInt(new String(fieldBytes, StandardCharsets.UTF_8));
                            userData.loaded = false;
                            result.users.add(userData);
                        }

                    }
                }

                tag = result;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        XorCodec decoder = CryptoTables.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        String pageSizeKey = decoder.decode(new byte[]{}, new byte[]{});
        ParamHelper.putIntParam(new StringBuilder(), pageSize, "", params, pageSizeKey);
        // The token is joined to an empty string, so a null token is sent as the text null.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), "" + UserManager
                .instance
                .getToken());
        String pageNoKey = decoder.decode(new byte[]{}, new byte[]{});
        ParamHelper.putIntParam(new StringBuilder(), pageNo, "", params, pageNoKey);
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathKey = {59, -24};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Holder placed in tag on success; users keeps the order of the JSON array.
     */
    public static class UserListResult {
        public List<RendaBexUserData> users = new ArrayList<>();
    }
}
