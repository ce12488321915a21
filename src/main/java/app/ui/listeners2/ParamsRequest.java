/*
 * Paged API request that builds its own parameter set. The constructor stores page and pageSize,
 * takes the caller's url when it is non-empty and otherwise a built-in default, turns on parameter
 * sorting and stores the result callback. getSecret gathers the token, paging values, url, version
 * name and client id into a map and encodes it with ParamEncoder. parseStatus keeps the parsed
 * JSON body in tag. The overridden ApiClient.BaseRequest methods supply the URL, parameters and
 * headers.
 */
package app.ui.listeners2;

import android.text.TextUtils;

import app.client.ClientInfo;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsRequest extends ApiClient.BaseRequest {
    public String url;
    public int page;
    public int pageSize;

    public ParamsRequest(boolean m, int page, int pageSize, String url, ResultCallback listener) {
        super(true);
        byte[] codec = new byte[]{(byte) 0x84};
        byte[] key = new byte[]{(byte) 0xB5, (byte) 0xF6};
        for (int i = 0; i < codec.length; i++) {
            codec[i] ^= key[i % key.length];
        }
        // This is the default url; a null or empty url argument keeps it, and anything else
        // replaces it below.
        this.url = new String(codec, StandardCharsets.UTF_8);
        this.page = page;
        this.pageSize = pageSize;
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        // sortParams and callback are inherited fields.
        this.sortParams = true;
        this.callback = listener;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty response gives status 2, and tag is left untouched.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        // Malformed JSON is only logged: tag keeps its previous value and status 1 is still
        // returned.
        try {
            this.tag = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        byte[] codec = new byte[]{};
        byte[] key = new byte[]{(byte) 0xCB, (byte) 0x7E};
        for (int i = 0; i < codec.length; i++) {
            codec[i] ^= key[i % key.length];
        }
        // The URL is the configured base from AppConstants plus a suffix built by XOR with a
        // repeating two-byte key.
        return AppConstants.getBaseUrl() + new String(codec, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // A HashMap keeps no insertion order.
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.tableL;
        params.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        // The token is read on each call, so the encoded parameters follow the current login.
        params.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());

        // Page size
        String keyPageSize = codec.decode(new byte[]{}, new byte[]{});
        StringBuilder sbPageSize = new StringBuilder();
        // page and pageSize go in as decimal strings, e.g. pageSize 20 becomes "20".
        sbPageSize.append(pageSize);
        String pageSizeStr = sbPageSize.toString();
        params.put(keyPageSize, pageSizeStr);

        // Page
        String keyPage = codec.decode(new byte[]{}, new byte[]{});
        StringBuilder sbPage = new StringBuilder();
        sbPage.append(page);
        String pageStr = sbPage.toString();
        params.put(keyPage, pageStr);

        // This is the url field, i.e. the caller's url or the default, not the result of getUrl().
        params.put(codec.decode(new byte[]{}, new byte[]{}), url);
        params.put(codec.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        params.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        params.put(codec.decode(new byte[]{}, new byte[]{}), ClientInfo.getClientId());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
