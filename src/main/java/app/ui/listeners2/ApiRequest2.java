/*
 * A paged request built on the shared API client base class. The URL is the configured base URL
 * followed by a decoded suffix. The headers carry the session token and the app version, plus the
 * page index for pages above zero. parseStatus turns the raw response into a status code and keeps
 * the parsed JSON in the inherited tag field. No signing secret is supplied.
 */
package app.ui.listeners2;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest2 extends ApiClient.BaseRequest {
    /**
     * Page number sent as a header; a value of 0 or less leaves the page header out.
     */
    public int pageIndex;

    public ApiRequest2(int page, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.pageIndex = page;
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty body yields status 2. Any non-empty body yields 1, even when JSON
        // parsing fails; in that case tag keeps whatever value it had before.
        if (TextUtils.isEmpty(str)) {
            return 2;
        } else {
            try {
                tag = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 1;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decodes the obfuscated part appended to the base URL
        byte[] path = {};
        byte[] pathKey = {122, -27};
        // k cycles through the key indexes, so byte i is XORed with key byte i mod key length;
        // bytes 0, 1 and 2 use key bytes 0, 1 and 0.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        // Only positive page indexes add the page header; page 0 sends the request without it.
        if (pageIndex > 0) {
            String pageKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            ViewHelper.appendAndPut(new StringBuilder(), pageIndex, "", map, pageKey);
        }
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return map;
    }

    @Override
    public String getSecret() {
        // No secret value is provided for this request.
        return null;
    }
}
