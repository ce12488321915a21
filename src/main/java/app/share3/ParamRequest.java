/*
 * Sends a signed request with a session id, a mode and extra text, then turns a successful JSON
 * reply into a ResponseData stored in tag. getSecret encodes the three fields through
 * ParamEncoder. getBaseUrl appends a masked path to the shared base URL. parseStatus returns 1
 * when the reply carries status 200 and a data object, and 2 in every other case.
 */
package app.share3;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.media2.ResultCallback;
import app.util.CryptoTables;
import app.async.pool.ParamEncoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamRequest extends ApiClient.BaseRequest {

    /**
     * These three public fields are read by getSecret when the request is signed, so changes made
     * after construction still take effect.
     */
    public String sessionId;
    public int mode;
    public String extraInfo;

    public ParamRequest(final String sessionId, final int mode, final String extraInfo, final ResultCallback callback) {
        super(true);
        this.sessionId = sessionId;
        this.mode = mode;
        this.extraInfo = extraInfo;
        // A null callback is replaced by NoOpCallback, so the callback field is never left null.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getSecret() {
        final HashMap<String, String> paramMap = new HashMap<>();
        // Values are put as they are; a null sessionId or extraInfo goes into the map as a null
        // value, which HashMap accepts.
        paramMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), sessionId);
        // mode is sent in its decimal form, for example 3 as "3".
        paramMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(mode));
        paramMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extraInfo);
        return ParamEncoder.encode(paramMap);
    }

    @Override
    public int parseStatus(final String text) {
        // Null or empty text fails at once, without trying to parse it.
        if (TextUtils.isEmpty(text)) {
            return 2;
        }
        try {
            final JSONObject resp = new JSONObject(text);
            // Success needs a status of exactly 200; optInt gives 0 for a missing status.
            if (resp.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-6, 112})) == 200) {
                final JSONObject data = resp.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    // optString yields "" for a missing text or link, and optInt yields 0 for a
                    // missing status, so a partial data object still produces an item.
                    final ResponseData item = new ResponseData();
                    item.text = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.status = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.link = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    // tag is set only on this success path; on failure it keeps whatever value it
                    // had before.
                    tag = item;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // JSON errors are logged, and the method then returns 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        final StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        final byte[] pathBytes = {};
        final byte[] mask = {69, -119};
        int length = pathBytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // The path bytes are XORed with the two-byte mask, cycling the mask by position.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            pathBytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        final Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied.
        return null;
    }

    /**
     * Holds the parsed data fields. Missing strings become "" and a missing number becomes 0.
     */
    public static class ResponseData {
        public String text;

        public int status;

        public String link;
    }
}
