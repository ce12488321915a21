/*
 * Fetches one page of guide invites. getSecret packs the user token, page and pageSize into a map
 * that ParamEncoder turns into the secret string. parseStatus accepts only a response whose code
 * equals 200 and turns it into a GuideInviteResult stored in tag. Each array element becomes a
 * GuideInviteBean with a name, description, avatar URL and id, read by keys from
 * CryptoTables.tableL. Any other code, an empty body or any exception thrown while parsing returns
 * 2.
 */
package app.net.request9;

import android.text.TextUtils;

import app.session.ApiClient;

import app.session.UserManager;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import app.util.CryptoTables;

import com.galvatix.video.chat.privatepaylive.bean.GuideInviteBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取引导邀请列表
 */
public class GuideInviteRequest extends ApiClient.BaseRequest {

    /**
     * getSecret copies this value into the parameter map, so a change to it takes effect on the
     * next getSecret call.
     */
    public int page;
    /**
     * Stays at 20 unless a caller overwrites the public field before getSecret runs.
     */
    public int pageSize = 20;

    public GuideInviteRequest(int page, ResultCallback callback) {
        super(true);
        this.page = page;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String respJson) {
        if (TextUtils.isEmpty(respJson)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(respJson);
            byte[] codeName = {};
            byte[] codeKey = {37, -76};
            for (int i = 0, j = 0; i < 6; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                codeName[i] ^= codeKey[j];
            }
            // Only a code of exactly 200 counts as success. optInt returns 0 for an absent field,
            // which falls through to return 2.
            int code = object.optInt(new String(codeName, StandardCharsets.UTF_8));
            if (code == 200) {
                byte[] listName = {};
                byte[] listKey = {40, -45};
                for (int i = 0, j = 0; i < 4; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    listName[i] ^= listKey[j];
                }
                JSONArray array = object.optJSONArray(new String(listName, StandardCharsets.UTF_8));
                GuideInviteResult guideInviteResult = new GuideInviteResult();
                // When the array is missing or empty, the call still succeeds, and invites stays
                // the empty list from its field initializer.
                if (array != null && array.length() > 0) {
                    List<GuideInviteBean> list = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        GuideInviteBean bean = new GuideInviteBean();
                        JSONObject objectChild = array.optJSONObject(i);
                        // Missing fields become empty strings, because single-argument optString
                        // falls back to an empty string.
                        bean.name = objectChild.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{65, -78}));
                        bean.description = objectChild.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        bean.avatarUrl = objectChild.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        bean.id = objectChild.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        list.add(bean);
                    }

                    // The built list replaces the default empty list only when at least one
                    // element was present.
                    guideInviteResult.invites = list;

                }
                tag = guideInviteResult;
                return 1;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-42, -89};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        // Each appendAndPut call gets its own new StringBuilder, so no builder state carries over
        // between the page and pageSize entries.
        ViewHelper.appendAndPut(new StringBuilder(), page, "", map, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), pageSize, "", map, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * invites starts as an empty list, so it is non-null unless a caller assigns null.
     */
    public static class GuideInviteResult {
        public List<GuideInviteBean> invites = new ArrayList<>();

    }


}
