/*
 * Builds a request that sends one payload and turns the reply into an activity notification
 * message. The constructor stores the payload and callback; getSecret wraps the payload as the
 * only entry of an encoded parameter map, and getUrl appends a decoded path to the base URL.
 * parseStatus reads the reply and, on success, stores the built message in the inherited tag field
 * and returns 1. It returns 2 for an empty, malformed or incomplete reply.
 */
package app.beam.parse;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.app.immsg.msg.BeamActivityNotifyMessage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeamActivityParser extends ApiClient.BaseRequest {

    public String payload;

    /**
     * The callback is kept in the inherited callback field, and payload is the only value that
     * getSecret sends.
     */
    public BeamActivityParser(String payload, ResultCallback callback) {
        super(true);
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String raw) {
        // A null or empty reply returns 2 before any JSON parsing is tried.
        if (TextUtils.isEmpty(raw)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(raw);
            XorCodec codec = CryptoTables.xorCodec;
            // The reply is read as two nested objects. optJSONObject yields null for a missing
            // level, so a missing level returns 2 instead of throwing.
            JSONObject outer = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{34, 100}));
            if (outer == null) {
                return 2;
            }
            JSONObject inner = outer.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (inner == null) {
                return 2;
            }

            // optString returns an empty string for a missing key, so a missing id is caught by
            // the isEmpty check and no message is built.
            String actId = inner.optString(codec.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(actId)) {
                return 2;
            }
            BeamActivityNotifyMessage message = new BeamActivityNotifyMessage();
            message.setActId(actId);

            // The remaining fields are optional. optString, optLong and optInt fall back to an
            // empty string, 0 and 0, so a reply without them still succeeds.
            message.setActivityName(inner.optString(codec.decode(new byte[]{}, new byte[]{})));

            message.setActivityImage(inner.optString(codec.decode(new byte[]{}, new byte[]{})));

            message.setStartTime(inner.optLong(codec.decode(new byte[]{}, new byte[]{})));

            message.setEndTime(inner.optLong(codec.decode(new byte[]{}, new byte[]{})));

            message.setInterestedCount(inner.optInt(codec.decode(new byte[]{}, new byte[]{})));

            // Every message built here gets the fixed type 100.
            message.setActMsgType(100);
            // tag is written only on this success path; after any failure it keeps whatever value
            // it already held.
            tag = message;
            return 1;

        } catch (JSONException e) {
            // A JSONException from a body that is not valid JSON is printed, and control falls
            // through to return 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {28, -114};
        // The path bytes are XORed in place with a repeating two-byte key. Byte i uses key index i
        // mod 2, so bytes 0, 1 and 2 use key bytes 0, 1 and 0.
        int length = pathBytes.length;
        int keyLength = pathKey.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            pathBytes[i] ^= pathKey[keyIndex];
            i++;
            keyIndex++;
        }
        return builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        // The map holds a single entry: the decoded key name maps to payload, and
        // ParamEncoder.encode turns that map into the returned string.
        Map<String, String> params = new HashMap<>();
        byte[] keyBytes = {};
        byte[] keyMask = {81, -92};
        int length = keyBytes.length;
        int maskLength = keyMask.length;
        int i = 0;
        int maskIndex = 0;
        while (i < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[i] ^= keyMask[maskIndex];
            i++;
            maskIndex++;
        }
        params.put(new String(keyBytes, StandardCharsets.UTF_8), payload);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied; null is returned to the base request.
        return null;
    }
}
