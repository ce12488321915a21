/*
 * Sends a signed request that carries a type code, two text values and a sub type, and wraps the
 * JSON reply in a StatusResult. getSecret passes each value, with its decoded key and the shared
 * map, to a helper, then encodes the map once with ParamEncoder.encode. getUrl appends a path
 * decoded at call time to AppConstants.getBaseUrl. parseStatus returns 1 for any reply that parses
 * as a JSON object, whatever its code. It returns 2 for an empty body or malformed JSON.
 */
package app.bubble2;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.async.pool.ParamEncoder;
import app.widget.TextHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BubbleStatusRequest extends ApiClient.BaseRequest {

    public int typeCode;
    public String textValueA;
    public String textValueB;
    public int subType;

    public BubbleStatusRequest(int typeCode, String textValueA, String textValueB, int subType, ResultCallback callback) {
        super(true);
        this.typeCode = typeCode;
        this.subType = subType;
        this.textValueA = textValueA;
        this.textValueB = textValueB;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            byte[] rawCode = {};
            byte[] digest = {103, 1};
            // There is no 200 check here: the code, or 0 if it is missing, is copied into
            // result.status. Callers must inspect status to know what the server reported.
            int code = json.optInt(CryptoTables.xorCodec.decode(rawCode, digest));
            JSONObject envelope = json.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            StatusResult result = new StatusResult();
            result.status = code;
            // Without the envelope, result.level stays at 0.
            if (envelope != null) {
                int value = envelope.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                result.level = value;
            }
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] rawB = {};
        byte[] digestB = {92, 66};
        // XOR-decode the path in place
        for (int i = 0, j = 0; i < rawB.length; i++, j++) {
            if (j >= digestB.length) {
                j = 0;
            }
            rawB[i] ^= digestB[j];
        }
        sb.append(new String(rawB, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> valueMap = new HashMap<>();
        String keyTk = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
        // Each helper call gets a fresh StringBuilder and an empty string alongside the value, the
        // map and its key. All four calls must finish before the encode call reads the map.
        ViewHelper.appendAndPut(new StringBuilder(), typeCode, "", valueMap, keyTk);

        String keyVv = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
        TextHelper.putAppendedInMap(new StringBuilder(), textValueA, "", valueMap, keyVv);

        String keyWw = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
        TextHelper.putAppendedInMap(new StringBuilder(), textValueB, "", valueMap, keyWw);

        String keyXx = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), subType, "", valueMap, keyXx);
        return ParamEncoder.encode(valueMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class StatusResult {
        public int status;

        /**
         * The level is taken from the envelope's integer field, and it is 0 when the envelope or
         * that field is missing.
         */
        public int level;
    }
}
