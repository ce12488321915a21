/*
 * Requests a time value from the server and uses it to set the offset between that value and the
 * device's elapsed-realtime clock, kept in the ElapsedTimeClock singleton. parseStatus returns 1
 * only for a response code of 200 and stores the value from the nested data object in tag. The
 * callback acts only on result 1 with a Long. It measures the round trip from the start time given
 * to the constructor, rejects bad values and slow round trips, keeps the shortest round trip seen,
 * and from that recomputes bootOffset. signRequest is set once the callback is in place.
 */
package app.util;

import android.os.SystemClock;

import app.media2.ResultCallback;
import app.chat.util.ChatUtils;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeSync extends ApiClient.BaseRequest {

    /**
     * startElapsed should be SystemClock.elapsedRealtime() taken when the request is sent, because
     * the callback subtracts it from the current reading to get the round trip.
     */
    public ServerTimeSync(long startElapsed) {
        super(false);
        callback = new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                // Any other result code or value type leaves the clock unchanged.
                if (i == 1 && (obj instanceof Long)) {
                    long longValue = (Long) obj;
                    ElapsedTimeClock elapsedTimeClock = ElapsedTimeClock.getInstance();
                    // For example, a start at 50,000 and a reply at 50,300 give a round trip of
                    // 300.
                    long elapsedRealtime = SystemClock.elapsedRealtime() - startElapsed;
                    // A server value of 0 or less is rejected, and the clock is left unchanged.
                    if (longValue <= 0L) {
                        byte[] encoded = {};
                        byte[] key = {15, 98};
                        for (int index = 0, keyIndex = 0; index < 24; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                        }
                        new String(encoded, StandardCharsets.UTF_8);
                    } else if (elapsedRealtime <= 0L) {
                        byte[] encoded = {};
                        byte[] key = {91, -120};
                        for (int index = 0, keyIndex = 0; index < 24; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                        }
                        new String(encoded, StandardCharsets.UTF_8);
                    } else if (elapsedRealtime > 1000L) {
                        byte[] encoded = {};
                        byte[] key = {-77, -58};
                        for (int index = 0, keyIndex = 0; index < 24; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                        }
                        new String(encoded, StandardCharsets.UTF_8);
                    } else {
                        // -1 means no round trip has been accepted yet. Later ones keep the
                        // minimum: 300, then 120, gives 120, and a following 400 leaves it at 120.
                        if (elapsedTimeClock.syncTime == -1L) {
                            elapsedTimeClock.syncTime = elapsedRealtime;
                        } else {
                            elapsedTimeClock.syncTime = Math.min(elapsedRealtime, elapsedTimeClock.syncTime);
                        }
                        // Worked through: a server value of 900,000, a current elapsed time of
                        // 50,300 and syncTime 120 give bootOffset = 900,000 − 50,300 − 120 =
                        // 849,580.
                        elapsedTimeClock.bootOffset = longValue - SystemClock.elapsedRealtime() - elapsedTimeClock.syncTime;
                        XorCodec codec = CryptoTables.clockDecoder;
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        };
        // Sets the base request's signing flag for this request.
        signRequest = true;
    }

    @Override
    public String getUrl() {
        // The URL is the app's base URL followed by a path suffix built by XOR from bytes.
        StringBuilder sb = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] key = {-127, -96};
        // Same repeating-key XOR as elsewhere, but bounded by the array's own length and the key's
        // length.
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        String unpack = new String(encoded, StandardCharsets.UTF_8);
        StringBuilder append = sb.append(unpack);
        return append.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public int parseStatus(String str) {
        // Returns 2 for a non-200 code or text that cannot be parsed. Otherwise it returns 1,
        // whether or not tag was set.
        try {
            JSONObject jSONObject = new JSONObject(str);
            XorCodec codec = ChatUtils.decoderB;
            // optInt gives 0 when the code field is missing, which also counts as failure.
            if (jSONObject.optInt(codec.decode(new byte[]{}, new byte[]{43, -34})) != 200) {
                return 2;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // Without the nested object, tag keeps its previous value; a missing field inside it
            // makes optLong return 0.
            if (optJSONObject != null) {
                tag = optJSONObject.optLong(codec.decode(new byte[]{}, new byte[]{}));
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
