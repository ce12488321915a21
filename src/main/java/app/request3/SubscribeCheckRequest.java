/*
 * Checks a subscription with the server, passing its data as headers instead of a form body.
 * getHeaders fills three entries: the token, a value chosen by the alternate flag, and the current
 * UserManager token. Names and values there are decoded through the tableL XorCodec. parseStatus
 * looks only at the status code: 200 gives 1, and anything else or a parse error gives 2. The url
 * path is rebuilt with the inline two-byte XOR loop.
 */
package app.request3;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeCheckRequest extends ApiClient.BaseRequest {
    public boolean alternate;
    public String token;

    /**
     * The first boolean goes to BaseRequest, while the alternate field takes composite.
     * signRequest is turned on for this request.
     */
    public SubscribeCheckRequest(boolean alternate, String token, boolean composite, ResultCallback callback) {
        super(alternate);
        this.token = token;
        this.alternate = composite;
        this.signRequest = true;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }

        // Declared before the try so that the 200 check runs after parsing; a JSONException
        // returns 2 directly from the catch.
        int code;
        try {
            JSONObject respObj = new JSONObject(resp);
            // XOR-decode the response field name
            byte[] encoded = {};
            byte[] mask = {118, -122};
            int length = encoded.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A missing or non-numeric status reads as 0, which ends as failure.
            code = respObj.optInt(new String(encoded, charset));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if (code == 200) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] mask = {98, 28};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] encoded = {};
        XorCodec codec = CryptoTables.tableL;
        headers.put(codec.decode(encoded, new byte[]{}), token);
        // The flag picks between two decoded values for the same header name.
        headers.put(codec.decode(new byte[]{}, new byte[]{}),
                alternate ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
        // The UserManager token is read each time headers are built, not captured at construction.
        headers.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        return headers;
    }

    @Override
    public String getSecret() {
        // No form body is supplied; the request data is put in getHeaders.
        return null;
    }
}
