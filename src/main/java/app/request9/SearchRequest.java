/*
 * Runs a paged keyword search for user profiles. The constructor captures the search terms, the
 * paging values and the current UserManager token, and getHeaders sends them as header entries.
 * parseStatus checks the reply status before parseDetail converts its data object into a
 * LiveApi.UserListResult. A missing callback is replaced by a NoOpCallback bound to this request,
 * so callback is never null after construction, and getSecret supplies no value.
 */
package app.request9;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.LiveApi;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest extends BaseRequest {
    public String keyword;
    public String query;
    public int pageIndex;
    public int pageSize;
    public String deviceId;

    static {
        // Runs once when the class loads and only calls decode, discarding each result.
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    public SearchRequest(String keyword, String query, int pageIndex, int pageSize, ResultCallback callback) {
        super(false);
        this.keyword = keyword;
        this.query = query;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        // deviceId holds the token as it was at construction, so later token changes are not seen
        // by this request.
        this.deviceId = UserManager.instance.getToken();
        if (callback == null) {
            this.callback = new NoOpCallback(this);
        } else {
            this.callback = callback;
        }

    }

    @Override
    public int parseStatus(String response) {
        try {
            // An empty response fails to parse with a JSONException, which the catch turns into 2.
            JSONObject jo = new JSONObject(response);
            // response keys are XOR-masked with a repeating key
            byte[] codeKey = {};
            byte[] codeMask = {84, -84};
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeKey[i] ^= codeMask[j];
            }
            // getInt throws when the status key is missing, so that case also reaches the catch
            // and returns 2. Only a status of exactly 200 continues.
            if (jo.getInt(new String(codeKey, StandardCharsets.UTF_8)) != 200) {
                return 2;
            } else {
                byte[] dataKey = {};
                byte[] dataMask = {-18, 127};
                for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                    if (j >= dataMask.length) {
                        j = 0;
                    }
                    dataKey[i] ^= dataMask[j];
                }
                // getJSONObject throws rather than returning null, so a missing or non-object data
                // entry ends in the catch with 2.
                JSONObject data = jo.getJSONObject(new String(dataKey, StandardCharsets.UTF_8));
                if (data != null) {
                    this.tag = parseDetail(data);
                    return 1;
                } else {
                    return 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public final LiveApi.UserListResult parseDetail(JSONObject in) {
        LiveApi.UserListResult result = new LiveApi.UserListResult();
        XorCodec codec = CryptoTables.codec;
        result.msg = in.optString(codec.decode(new byte[]{}, new byte[]{}));
        // When the keys are absent, total falls back to 1 and cursor to an empty string.
        result.total = in.optInt(codec.decode(new byte[]{}, new byte[]{}), 1);
        result.cursor = in.optString(codec.decode(new byte[]{}, new byte[]{}), "");
        JSONArray d = in.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        ArrayList<LiveApi.UserBrief> list = new ArrayList<>();

        for(int i = 0; i < d.length(); ++i) {
            try {
                // Each element is handled in its own try. An element lacking a required string
                // field (getString throws) is skipped, and the remaining elements are still added.
                JSONObject d1 = d.getJSONObject(i);
                LiveApi.UserBrief item = new LiveApi.UserBrief();
                d1.optInt(codec.decode(new byte[]{}, new byte[]{120, -96}), 0);
                item.nickname = d1.getString(codec.decode(new byte[]{}, new byte[]{}));
                item.avatar = d1.getString(codec.decode(new byte[]{}, new byte[]{}));
                item.badge = d1.getString(codec.decode(new byte[]{}, new byte[]{}));
                d1.optInt(codec.decode(new byte[]{ (byte) 254,-109,(byte) 244,-112,(byte) 247,-117,(byte) 253,-114,(byte) 199,-97,(byte) 247,-119,(byte) 246,-120},new byte[]{}), 0);
                int cc = d1.optInt(codec.decode(new byte[]{ (byte) 11,(byte) 115,(byte) 61,(byte) 102,(byte) 13,(byte) 108,(byte) 14,(byte) 111,(byte) 21,(byte) 101,(byte) 6},new byte[]{}), 0);
                // Only a value of exactly 1 marks the profile as VIP, and a missing key reads as
                // 0.
                item.isVip = cc == 1;
                // level and fansCount default to -1 when missing, while age and gender default to
                // 0.
                item.level = d1.optInt(codec.decode(new byte[]{}, new byte[]{}), -1);
                item.age = d1.optInt(codec.decode(new byte[]{}, new byte[]{}));
                item.fansCount = d1.optInt(codec.decode(new byte[]{}, new byte[]{}), -1);
                item.gender = d1.optInt(codec.decode(new byte[]{}, new byte[]{}));
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        result.profiles = list;
        return result;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {65, -57};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap();

        // Any exception, including one from URLEncoder, is swallowed, and the map is returned with
        // only the entries put before the failure.
        try {
            XorCodec codec = CryptoTables.codec;
            // keyword is concatenated with an empty string, so a null keyword is sent as the text
            // "null".
            headers.put(codec.decode(new byte[]{}, new byte[]{-59, -71}), keyword + "");
            // query is overwritten with its URL-encoded form. After this call the field holds
            // encoded text, and a second getHeaders call would encode it again.
            this.query = URLEncoder.encode(this.query, codec.decode(new byte[]{}, new byte[]{}));
            headers.put(codec.decode(new byte[]{}, new byte[]{}), this.query);
            headers.put(codec.decode(new byte[]{}, new byte[]{}), this.pageIndex + "");
            headers.put(codec.decode(new byte[]{}, new byte[]{}), this.pageSize + "");
            headers.put(codec.decode(new byte[]{}, new byte[]{}), this.deviceId);
        } catch (Exception e) {
        }

        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

}
