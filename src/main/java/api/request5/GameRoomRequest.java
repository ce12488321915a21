/*
 * Sends a room id, a numeric type and a game name to a server endpoint and reports only whether
 * the reply's status code was 200. getUrl appends a byte-derived path to the base URL, and
 * getSecret packs the three fields into a map that ParamEncoder encodes. parseStatus returns 1 on
 * success or 2 on any other outcome, and it stores nothing in tag.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRoomRequest extends ApiClient.BaseRequest {

    /**
     * Set once by the constructor and read each time getSecret builds the parameters.
     */
    public String roomId;
    public int type;
    public String gameName;

    public GameRoomRequest(String str, int i, String str2, ResultCallback resultCallback) {
        super(true);
        this.roomId = str;
        this.type = i;
        this.gameName = str2;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR the encoded bytes with the repeating key
        byte[] bs = {};
        byte[] key = {-88, -91};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        return baseUrl + new String(bs, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // type is sent as its decimal text, so 3 becomes "3". HashMap iteration order is
        // unspecified, so the entries are handed to ParamEncoder in no fixed order.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(ChatUtils.decoderA.decode(new byte[0], new byte[0]), roomId);
        params.put(ChatUtils.decoderA.decode(new byte[0], new byte[0]), String.valueOf(type));
        params.put(ChatUtils.decoderA.decode(new byte[0], new byte[0]), gameName);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            // XOR the encoded bytes with the repeating key
            byte[] bs = {};
            byte[] key = {78, -87};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            // Uses the same wrap-around loop as getUrl: k resets to 0 at the key length, so the
            // two key bytes alternate over the input.
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            int code = json.optInt(new String(bs, StandardCharsets.UTF_8));
            // Any code other than 200 falls through to the failure value 2, including the 0 that a
            // missing key gives.
            if (code == 200) {
                return 1;
            }
        } catch (JSONException e) {
            return 2;
        }
        return 2;
    }
}
