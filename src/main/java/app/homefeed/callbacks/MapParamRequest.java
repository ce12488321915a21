/*
 * Describes an API request whose URL is the base URL plus a decoded path and whose headers carry
 * the user token, the channel, tab and source ids, the version name and a fixed pair, with one
 * more pair when flag is 1. parseStatus gives 2 for an empty response and 1 otherwise, storing the
 * parsed JSON in tag when parsing succeeds. No secret is supplied, unlike SignedJsonRequest.
 */
package app.homefeed.callbacks;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParamRequest extends ApiClient.BaseRequest {

    public int channelId;
    public int flag;
    public int sourceId;
    public int tabId;

    public MapParamRequest(boolean isContact, int tabId, int channelId, int sourceId, ResultCallback callback, int flag) {
        super(true);
        this.tabId = tabId;
        this.channelId = channelId;
        this.sourceId = sourceId;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            // A parse failure is only printed: status 1 is still returned and tag keeps whatever
            // value it had, so callers must check tag to tell whether the JSON was read.
            tag = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the bytes with the repeating mask
        byte[] data = {};
        byte[] mask = {36, 120};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int m = 0;
        // Each byte is XORed in place with the mask byte at the same index modulo the mask length,
        // so with a two-byte mask bytes 0 and 2 share mask[0]; the result is read as UTF-8 and
        // appended to the base URL.
        while (i < length) {
            if (m >= maskLength) {
                m = 0;
            }
            data[i] ^= mask[m];
            i++;
            m++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();

        // The token is read on each call, so every getHeaders call sends the token that
        // UserManager holds at that moment.
        headers.put(
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                UserManager.instance.getToken());

        String channelKey = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        // The channel, tab and source ids are each handed to ViewHelper.appendAndPut with a fresh
        // builder and their own decoded header name, in that order.
        ViewHelper.appendAndPut(new StringBuilder(), channelId, "", headers, channelKey);

        String tabKey = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), tabId, "", headers, tabKey);

        String sourceKey = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), sourceId, "", headers, sourceKey);

        headers.put(
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                ProviderFacade.getVersionName());

        headers.put(
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));

        // Only a flag of exactly 1 adds this pair; 0 or any other value leaves it out.
        if (flag == 1) {
            headers.put(
                    CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        }

        return headers;
    }

    @Override
    public String getSecret() {
        // Returning null means this request supplies no secret, whereas SignedJsonRequest builds
        // one from its tab id and page index.
        return null;
    }
}
