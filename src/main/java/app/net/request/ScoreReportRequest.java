/*
 * Reports a score, together with a key and a value, and parses back a Catalog plus a level. The
 * url path uses an inline XOR loop over a two-byte mask. Field names and body keys are decoded
 * through the XorCodec in CryptoTables.tableL. A successful reply updates the shared UserManager
 * level when it is positive and stores the Catalog in tag.
 */
package app.net.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.payload.Catalog;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.params.ViewHelper;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreReportRequest extends ApiClient.BaseRequest {
    public String key;
    public String value;
    public int score;

    public ScoreReportRequest(String key, String value, int score, ResultCallback callback) {
        super(false);
        this.key = key;
        this.value = value;
        this.score = score;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }

        try {
            JSONObject respObj = new JSONObject(resp);
            byte[] encoded = {};
            byte[] mask = {99, 90};
            XorCodec codec = CryptoTables.tableL;
            // A missing or non-numeric status reads as 0 and leads to failure.
            int code = respObj.optInt(codec.decode(encoded, mask));
            if (code == 200) {
                Catalog catalog = Catalog.fromJson(respObj.optJSONObject(codec.decode(new byte[]{}, new byte[]{})));

                int level = respObj.optJSONObject(codec.decode(new byte[]{}, new byte[]{})).
                        optInt(codec.decode(new byte[]{}, new byte[]{}));

                // Only positive levels are written, so a missing level (read as 0) leaves the
                // stored level unchanged.
                if (level > 0) {
                    // This runs before the Catalog check, so the level is updated even when the
                    // reply then ends as failure because the Catalog is null.
                    UserManager.instance.setLevel(level);
                }

                if (catalog != null) {
                    tag = catalog;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Parse errors are logged and end in the failure return below.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the path
        byte[] encoded = {};
        byte[] mask = {63, -46};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // Same repeating-mask loop as elsewhere: byte i is XORed with mask[i % 2], in place.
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
    public String getSecret() {
        HashMap secrets = new HashMap<>();
        byte[] encoded = {};
        XorCodec codec = CryptoTables.tableL;
        secrets.put(codec.decode(encoded, new byte[]{}), key);
        secrets.put(codec.decode(new byte[]{}, new byte[]{}), value);
        String scoreKey = codec.decode(new byte[]{}, new byte[]{});
        // The int score is not put directly. It goes through ViewHelper.appendAndPut with a fresh
        // StringBuilder, an empty string, the map and the decoded key.
        ViewHelper.appendAndPut(new StringBuilder(), score, "", secrets, scoreKey);
        return ParamEncoder.encode(secrets);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers; the data goes through getSecret.
        return null;
    }
}
