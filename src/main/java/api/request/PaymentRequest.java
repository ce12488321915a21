/*
 * Sends a payment request through BaseRequest and interprets its JSON reply. The constructor
 * stores every field and falls back to a NoOpCallback when no callback is given. getSecret packs
 * the fields into an encoded map whose contents depend on type. parseStatus first checks a numeric
 * status code: 400 stores an error ParseResult in tag and fails. Otherwise the data object goes to
 * parseResult, whose success flag chooses between status 1 and 2.
 */
package api.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;
import params.ParamUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends BaseRequest {
    public String appId;
    public String appKey;
    public int type;
    public String channel;
    public String sessionId;
    public String deviceId;
    public int subType;
    public String title;
    public String content;
    public String extra;
    public int amount;
    public int count;

    public PaymentRequest(String appId, String appKey, int type, String channel, String sessionId,
                          String deviceId, int subType, String title, String content, String extra,
                          int amount, int count, ResultCallback callback) {
        super(true);
        this.appId = appId;
        this.appKey = appKey;
        this.type = type;
        this.channel = channel;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.subType = subType;
        this.title = title;
        this.content = content;
        this.extra = extra;
        this.amount = amount;
        this.count = count;
        // Substituting NoOpCallback keeps callback non-null, so callers may pass null.
        if (callback != null) this.callback = callback;
        else this.callback = new BaseRequest.NoOpCallback(this);
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String rawResponse) {
        if (TextUtils.isEmpty(rawResponse)) return 2;
        try {
            JSONObject obj = new JSONObject(rawResponse);
            // optInt yields 0 when the status field is missing, so such a reply is treated as
            // non-400 and parsing continues.
            int code = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{'{', 'z'}));
            // The error branch still sets tag before returning failure, so the caller receives a
            // ParseResult whose success stays false and whose info holds an empty ExtraInfo.
            if (400 == code) {
                JSONObject err = obj.getJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                ParseResult result = new ParseResult();
                ExtraInfo info = new ExtraInfo();
                err.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                result.info = info;
                tag = result;
                return 2;
            }
            // A missing or non-object data field throws JSONException, which ends in failure.
            JSONObject data = obj.getJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            ParseResult parsed = parseResult(data);
            if (parsed != null) {
                tag = parsed;
                // tag is set even when success is false, so the caller sees the parsed result in
                // both cases.
                return parsed.success ? 1 : 2;
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return 2;
    }

    public final ParseResult parseResult(JSONObject data) {
        if (data == null) return null;
        ParseResult result = new ParseResult();
        // XOR-decode the key of the flag field
        byte[] flagKey = {};
        byte[] flagMask = {87, -108};
        // Even positions are XORed with flagMask[0] and odd positions with flagMask[1], since j
        // resets to 0 at 2.
        for (int i = 0, j = 0; i < 7; i++, j++) {
            if (j >= 2) j = 0;
            flagKey[i] ^= flagMask[j];
        }
        int flag = data.optInt(new String(flagKey, StandardCharsets.UTF_8), 0);
        // A missing flag reads as the default 0 and is treated like an explicit 0: failure, with
        // code left at 0.
        if (flag == 0) {
            result.success = false;
            return result;
        }
        // XOR-decode the key of the code field
        byte[] codeKey = {};
        byte[] codeMask = {50, 3};
        // The same alternating two-byte mask is used, this time across ten positions.
        for (int i = 0, j = 0; i < 10; i++, j++) {
            if (j >= 2) j = 0;
            codeKey[i] ^= codeMask[j];
        }
        // optInt returns 0 when the code field is absent, so a successful result may carry code 0.
        result.code = data.optInt(new String(codeKey, StandardCharsets.UTF_8));
        result.success = true;
        return result;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the request path
        byte[] path = {};
        byte[] mask = {33, -127};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) j = 0;
            path[i] ^= mask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), appId);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), appKey);
        String typeKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        // type is written through ParamUtils.putNumber, with an empty string and a fresh
        // StringBuilder, rather than through map.put.
        ParamUtils.putNumber(new StringBuilder(), type, "", map, typeKey);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), channel);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), sessionId);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), deviceId);
        // A non-zero type sends subType, title and content. Type 0 sends title, extra, amount and
        // count instead, so each branch ignores the other branch's fields.
        if (type != 0) {
            String subTypeKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            ParamUtils.putNumber(new StringBuilder(), subType, "", map, subTypeKey);
            map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), title);
            map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), content);
        } else {
            map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), title);
            map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extra);
            // amount and count are converted to text with TextBuilder before being put into the
            // string map.
            map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), TextBuilder.of("").append(amount).toString());
            map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), TextBuilder.of("").append(count).toString());
        }
        return ParamEncoder.encode(map);
    }

    @Override
    public java.util.Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }

    /**
     * success starts as false, so any result whose success is never set to true counts as failure
     * in parseStatus.
     */
    public static class ParseResult {
        public PaymentRequest.ExtraInfo info;
        public boolean success = false;
        public int code;
    }

    /**
     * ExtraInfo has no fields; the 400 branch attaches an empty instance to the result.
     */
    public static class ExtraInfo {
    }
}
