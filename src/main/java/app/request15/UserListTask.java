/*
 * Fetches one page of users from a caller-supplied URL and wraps the parsed entries in a
 * SubscriptionUserLists stored in tag. The body carries the session token, the user id, the page
 * index and a fixed page size, encoded by ParamEncoder. parseStatus succeeds on a 200 status code
 * even when the user array is absent.
 */
package app.request15;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.util.CryptoTables;

import anchor.subscription.SubscriptionUserLists;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListTask extends ApiClient.BaseRequest {

    /**
     * Full request URL given by the caller; getUrl returns it without prefixing the base URL.
     */
    public final String url;
    public final String userId;
    public final int pageIndex;
    public final int pageSize;

    public UserListTask(String url, String userId, int page, ResultCallback cb) {
        super(true);
        this.callback = cb;

        this.url = url;
        this.userId = userId;
        this.pageIndex = page;
        // Page size is not a constructor argument; every request asks for 30 entries.
        this.pageSize = 30;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), userId);
        // Unlike the token and user id, the two page numbers go through ViewHelper.appendAndPut,
        // each with a fresh StringBuilder and the shared params map.
        ViewHelper.appendAndPut(new StringBuilder(), pageIndex, "", params, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), pageSize, "", params, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String s) {
        if (TextUtils.isEmpty(s))
            return 2;
        try {
            final JSONObject result = new JSONObject(s);
            int status = result.optInt(CryptoTables.tableL.decode(new byte[]{16, -16, 2, -16, 22, -9}, new byte[]{99, -124})) == 200 ? 1 : 2;
            if (status == 1) {
                // getJSONObject makes the data object required; its absence throws, and the catch
                // returns 2 with tag unset.
                final JSONObject dataObj = result.getJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                JSONArray itemList = dataObj.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                ArrayList<AnchorSubUserInfo> userInfoList = new ArrayList<>();
                // A missing user array still succeeds, with an empty list.
                if (itemList != null) {
                    final int len = itemList.length();
                    for (int i = 0; i < len; ++i) {
                        // optJSONObject gives null for an element that is not an object, and that
                        // null goes straight to parseUserInfo; each element adds exactly one list
                        // entry.
                        userInfoList.add(AnchorSubUserInfo.parseUserInfo(itemList.optJSONObject(i)));
                    }
                }
                // Only the middle slot of SubscriptionUserLists is filled; the other two are null.
                this.tag = new SubscriptionUserLists(null, userInfoList, null);
            }
            return status;
        } catch (Exception ignore) {
        }
        return 2;
    }
}
