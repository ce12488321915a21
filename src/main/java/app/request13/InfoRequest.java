/*
 * Sends a user id, a phone and a code as three parameters, and reads a nested profile object from
 * the reply into an InfoResult stored in tag. parseStatus walks from root to data to profile. It
 * returns 2 as soon as the reply is empty, the code is not 200, or either object is absent, and it
 * returns 1 only after the result is stored. Each failure path leaves tag unchanged.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoRequest extends ApiClient.BaseRequest {

    public final String userId;
    public final String phone;
    public final String code;

    /**
     * A null callback is replaced by a NoOpCallback bound to this request.
     */
    public InfoRequest(String userId, String phone, String code, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.phone = phone;
        this.code = code;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        // XOR-decode the path with the repeating key
        byte[] encoded48 = new byte[0];
        byte[] key48 = new byte[]{(byte) -26, (byte) 51};
        for (int i = 0, ki = 0; i < 30; i++, ki = ((ki + 1) < key48.length) ? (ki+1) : 0) {
            encoded48[i] = (byte) (encoded48[i] ^ key48[ki]);
        }
        String k48 = new String(encoded48, StandardCharsets.UTF_8);
        // The decoded path is appended straight after the base URL from AppConstants.
        return AppConstants.getBaseUrl() + k48;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();

        byte[] encoded49 = new byte[0];
        byte[] key49 = new byte[0];
        String k49 = ChatUtils.decoderD.decode(encoded49, key49);
        String k50 = userId;
        params.put(k49, k50);

        byte[] encoded51 = new byte[0];
        byte[] key51 = new byte[0];
        String k51 = ChatUtils.decoderD.decode(encoded51, key51);
        String k52 = phone;
        params.put(k51, k52);

        byte[] encoded53 = new byte[0];
        byte[] key53 = new byte[0];
        String k53 = ChatUtils.decoderD.decode(encoded53, key53);
        String k54 = code;
        params.put(k53, k54);
        // All three values are put as given, so any of them may be null in the map.
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject root = new JSONObject(response);

            byte[] encoded55 = new byte[0];
            byte[] key55 = new byte[]{(byte) -110, (byte) -21};
            int code = root.optInt(ChatUtils.decoderD.decode(encoded55, key55));
            if (code != 200) return 2;

            byte[] encoded56 = new byte[0];
            byte[] key56 = new byte[0];
            JSONObject data = root.optJSONObject(ChatUtils.decoderD.decode(encoded56, key56));
            // A 200 reply without a data object is still treated as a failure.
            if (data == null) return 2;

            byte[] encoded57 = new byte[0];
            byte[] key57 = new byte[0];
            JSONObject profile = data.optJSONObject(ChatUtils.decoderD.decode(encoded57, key57));
            // The profile object is nested inside data; if it is missing, 2 is returned and score
            // is never read.
            if (profile == null) return 2;

            InfoResult result = new InfoResult();

            byte[] encoded58 = new byte[0];
            byte[] key58 = new byte[0];
            profile.optLong(ChatUtils.decoderD.decode(encoded58, key58));
            byte[] encoded59 = new byte[0];
            byte[] key59 = new byte[0];
            result.avatar = profile.optString(ChatUtils.decoderD.decode(encoded59, key59));

            byte[] encoded60 = new byte[0];
            byte[] key60 = new byte[0];
            result.nickname = profile.optString(ChatUtils.decoderD.decode(encoded60, key60));
            byte[] encoded61 = new byte[0];
            byte[] key61 = new byte[0];
            // Missing fields read as 0 for level and as an empty string for avatar and nickname.
            result.level = profile.optInt(ChatUtils.decoderD.decode(encoded61, key61));

            byte[] encoded62 = new byte[0];
            byte[] key62 = new byte[0];
            // score is read from data, one level above the profile object that the other fields
            // come from.
            result.score = data.optInt(ChatUtils.decoderD.decode(encoded62, key62));

            this.tag = result;
            return 1;
        } catch (JSONException e) {
            byte[] encoded63 = new byte[0];
            byte[] key63 = new byte[]{(byte) -62, (byte) 17};
            for (int i = 0, ki = 0; i < encoded63.length; i++, ki = ((ki + 1) < key63.length) ? (ki+1) : 0) {
                encoded63[i] = (byte) (encoded63[i] ^ key63[ki]);
            }
            new String(encoded63, StandardCharsets.UTF_8);
            e.getMessage();
            // Malformed JSON returns 2, the same as the other failure paths.
            return 2;
        }
    }

    /**
     * Handed over through tag only when parseStatus returns 1.
     */
    public static class InfoResult {
        public String nickname;
        public int score;
        public String avatar;
        public int level;
    }
}
