/*
 * Builds a signed request that sends the integer mode under one decoded parameter name and targets
 * a decoded path on the base URL. parseStatus turns the data array of a 200 reply into GameBean
 * objects through GameBean.fromJson, stores the list in the inherited tag and returns 1. A missing
 * array, a non-200 status, an empty body or malformed JSON returns 2.
 */
package request5;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.game.match.dao.GameBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListRequest extends ApiClient.BaseRequest {
    /**
     * Handed to ViewHelper.putIntAndEncode as an int for the decoded key. It is not turned into
     * text here.
     */
    public final int mode;

    public GameListRequest(boolean flag, int modeValue, ResultCallback resultCallback) {
        super(flag);
        this.mode = modeValue;
        signRequest = true;
        callback = resultCallback;
    }

    // Returns 1 when the response carries a 200 status and a game list, otherwise 2.
    @Override
    public int parseStatus(String response) {
        Strings decoderE = ChatUtils.decoderE;
        decoderE.decode(new byte[]{}, new byte[]{});
        decoderE.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        // Built before parsing but assigned to tag only after the whole array has been read, so a
        // failure partway leaves tag unchanged.
        ArrayList<GameBean> gameList = new ArrayList<GameBean>();
        try {
            JSONObject json = new JSONObject(response);
            String keyETag = decoderE.decode(new byte[]{107, 101, 121, 101, 109, 98}, new byte[]{});
            // A status that is missing or not a number reads as 0 and skips to return 2.
            if (json.optInt(keyETag) == 200) {
                JSONArray dataArr = json.optJSONArray(decoderE.decode(new byte[]{}, new byte[]{}));
                // An empty array still succeeds and stores an empty list. Only a missing or
                // non-array data field fails.
                if (dataArr != null) {
                    for (int i = 0; i < dataArr.length(); i++) {
                        // getJSONObject throws if an element is not an object. That drops the
                        // partial list, and the catch leads to return 2.
                        gameList.add(GameBean.fromJson(dataArr.getJSONObject(i)));
                    }
                    tag = gameList;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        byte[] secretKey = {-2, -103};
        byte[] raw = {};
        String key = "";
        // XOR-decode the parameter name with the repeating key
        {
            byte[] destBytes = raw;
            byte[] keyBytes = secretKey;
            int i = 0, j = 0;
            int keyLen = keyBytes.length;
            int destLen = destBytes.length;
            while (i < destLen) {
                // Wraps back to key byte 0, so data bytes 0, 1, 2 and 3 use key bytes 0, 1, 0 and
                // 1.
                if (j >= keyLen) j = 0;
                destBytes[i] ^= keyBytes[j];
                i++;
                j++;
            }
            key = new String(destBytes, StandardCharsets.UTF_8);
        }
        // The map is still empty at this point. mode and the decoded key go to the helper, whose
        // result becomes the body.
        String str = ViewHelper.putIntAndEncode(mode, params, key, params);
        return str;
    }

    @Override
    public String getUrl() {
        int i = 0, j = 0;
        byte[] secretKey = {119, 82};
        byte[] raw = {};
        String str = "";
        // XOR-decode the path segment with the repeating key
        {
            byte[] destBytes = raw;
            byte[] keyBytes = secretKey;
            int keyLen = keyBytes.length;
            int destLen = destBytes.length;
            while (i < destLen) {
                if (j >= keyLen) j = 0;
                destBytes[i] ^= keyBytes[j];
                i++;
                j++;
            }
            str = new String(destBytes, StandardCharsets.UTF_8);
        }
        // No separator is added between the base URL and the segment.
        String result = AppConstants.getBaseUrl() + str;
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
