/*
 * A paged request for one page of results, identified by an index and a page size. Any non-empty
 * response counts as success and is parsed into the inherited tag field when it is valid JSON. The
 * request body comes from getSecret: a map of page size, page index, app version name and one
 * fixed pair, encoded by ParamEncoder. The endpoint is the base URL plus a path decoded at call
 * time, and no extra headers are supplied.
 */
package app.ui.listeners2;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.service.provider.ProviderFacade;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedPageRequest extends BaseRequest {
    public int pageIndex;
    public int pageCount;

    public SignedPageRequest(int index, int size, ResultCallback callback) {
        // The base class is built with true here, unlike the false used by JsonRequestTask, which
        // sets signRequest itself.
        super(true);
        this.pageIndex = index;
        this.pageCount = size;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // TextUtils.isEmpty is true for both null and "", so either one yields status 2 without
        // any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            // On a parse failure tag keeps whatever it held before, because the assignment never
            // happens.
            tag = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Status 1 is returned whether or not the JSON parse above succeeded.
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());

        byte[] path = {};
        byte[] pathKey = {34, 29};
        for (int i = 0, k = 0; i < 17; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        sb.append(new String(path, StandardCharsets.UTF_8));

        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // A HashMap is used, so if two decoded keys are equal the later put replaces the earlier
        // value.
        Map<String, String> paramMap = new HashMap<>();
        XorCodec table = XorCodec.tableL;
        // Numbers are sent as decimal strings. For example, a pageCount of 20 becomes "20".
        paramMap.put(table.decode(new byte[]{}, new byte[]{}), String.valueOf(pageCount));
        paramMap.put(table.decode(new byte[]{}, new byte[]{}), String.valueOf(pageIndex));
        // The version name is read from ProviderFacade on each call, not at construction.
        paramMap.put(table.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        paramMap.put(table.decode(new byte[]{}, new byte[]{}),
                table.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(paramMap);
    }
}
