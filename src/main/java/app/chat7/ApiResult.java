/*
 * Turns a JSON response body into a flat result holding a status code and message. When the code
 * is 200 it also fills fields from a nested data payload that arrives as a string. parse is the
 * only way in. It returns null for a null or empty body. Because the instance is created before
 * parsing starts, a JSON error returns a partly filled object rather than null. Every key except
 * the four boost keys comes from the shared codec in CryptoTables.
 */
package app.chat7;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {

    public int code;
    public String message;

    public int userId;
    public int level;
    public int score;
    public int rank;
    /** A boost request's answer: its state, progress, goal and length in seconds. */
    public int status;
    public int current;
    public int total;
    public int durationSeconds;

    /**
     * Callers must handle two outcomes besides a full result: null for empty input, and an object
     * whose later fields stayed at 0 after a JSONException, which is only printed.
     */
    public static ApiResult parse(String body) {
        ApiResult result = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                result = new ApiResult();
                JSONObject object = new JSONObject(body);
                XorCodec codec = CryptoTables.codec;
                int code = object.optInt(codec.decode(new byte[]{}, new byte[]{58, -29}));
                String msg = object.optString(codec.decode(new byte[]{}, new byte[]{}));
                result.code = code;
                result.message = msg;
                // Only code 200 reads the payload. Any other code leaves every data field at 0.
                if (code == 200) {
                    String dataString = object.optString(codec.decode(new byte[]{}, new byte[]{}));
                    // The payload is JSON text stored as a string and gets its own parse. If that
                    // text is malformed, the parse throws, leaving code and message set but every
                    // data field at 0.
                    if (!TextUtils.isEmpty(dataString)) {
                        JSONObject dataObject = new JSONObject(dataString);
                        result.userId = dataObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        result.level = dataObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        result.score = dataObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        result.rank = dataObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        // These four keys are plain literals, unlike the codec-produced keys
                        // above. optInt gives 0 for any key that is absent.
                        result.status = dataObject.optInt("status");
                        result.current = dataObject.optInt("current");
                        result.total = dataObject.optInt("total");
                        result.durationSeconds = dataObject.optInt("duration");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        // The builder is passed along with rank and a closing brace instead of appending them
        // here. score, status, current, total and durationSeconds never appear in the text.
        return androidx.appcompat.view.menu.a_2.o(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(code)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(message).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(userId)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(level)
                .append(codec.decode(new byte[]{}, new byte[]{})), rank, '}');
    }
}
