/*
 * API request that sends a sort order, a page index and an app id, plus the app version name and
 * one further fixed key/value pair, to a path under the base URL. The parameter map is encoded by
 * ParamEncoder and serves as the request secret. Responses are parsed as JSON into tag.
 * parseStatus returns 1 on success, and 2 for empty or non-JSON text. The same ResultCallback
 * serves both as session and as the base class callback.
 */
package signed.request;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends ApiClient.BaseRequest {
    public final int appId;
    public int sortOrder;
    public int pageIndex;
    public final ResultCallback session;

    public SignedRequest(int appId, int sortOrder, int pageIndex, ResultCallback session) {
        super(true);
        this.appId = appId;
        this.sortOrder = sortOrder;
        this.pageIndex = pageIndex;
        this.session = session;
        this.callback = session;
    }

    @Override
    public int parseStatus(String response) {
        // Null or empty text counts as failure (2) without any parse attempt.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            // The parsed object is kept in tag; a parse failure leaves tag unchanged and returns
            // 2.
            this.tag = new JSONObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // XOR-decode the suffix appended to the base URL
        byte[] bytes = new byte[0];
        byte[] key = {-10, -63};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[j]);
        }
        return AppConstants.getBaseUrl() + new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Builds a new map on each call, so changes to sortOrder and pageIndex made after
        // construction appear in the next secret.
        Map<String, String> params = new HashMap<>();

        String sortOrderKey = XorCodec.codec.decode(new byte[0], new byte[0]);
        ViewHelper.appendAndPut(new StringBuilder(), sortOrder, "", params, sortOrderKey);

        String pageIndexKey = XorCodec.codec.decode(new byte[0], new byte[0]);
        ViewHelper.appendAndPut(new StringBuilder(), pageIndex, "", params, pageIndexKey);

        String appIdKey = XorCodec.codec.decode(new byte[0], new byte[0]);
        ViewHelper.appendAndPut(new StringBuilder(), this.appId, "", params, appIdKey);

        // The version name is read from ProviderFacade each time the secret is built.
        params.put(XorCodec.codec.decode(new byte[0], new byte[0]), ProviderFacade.getVersionName());

        params.put(XorCodec.codec.decode(new byte[0], new byte[0]),
                XorCodec.codec.decode(new byte[0], new byte[0]));

        return ParamEncoder.encode(params);
    }

    /**
     * Returns null rather than an empty map; this request adds no headers of its own.
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
