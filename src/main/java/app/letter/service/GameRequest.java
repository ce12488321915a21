/*
 * Builds a signed game request and turns its JSON reply into a filtered list of results. getSecret
 * packs the caller's token, the game's name and the current user's token into an encoded parameter
 * string, and buildUrl appends a decoded path to the base URL. parseStatus accepts only a
 * top-level code of 200. It reads each entry of the data array into an ApiResult, keeps those that
 * validateCode passes, and leaves the collected ResultData in the inherited tag field.
 */
package app.letter.service;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.util.DeviceChecks;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.result.ApiResult;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.text2.TextConstants;

import com.beldetia.game.LiveGame;
import log.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRequest extends ApiClient.BaseRequest {

    public LiveGame game;
    public String token;
    public boolean verify;

    public GameRequest(boolean signRequest, String token, LiveGame game) {
        super(signRequest);
        this.token = token;
        this.game = game;
        // signRequest is forced to true after the super call, whatever value the caller passed.
        this.signRequest = true;
    }

    public GameRequest(boolean signRequest, String token, boolean verify, LiveGame game, ResultCallback callback) {
        super(signRequest);
        this.token = token;
        this.game = game;
        this.verify = verify;
        this.signRequest = true;
        // A null callback is replaced with a NoOpCallback bound to this request; the
        // three-argument constructor sets no callback at all.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String content) {
        // 1 means a parsed and accepted reply and 2 means anything else; empty content, a code
        // other than 200 and a JSONException all return 2.
        int status = 2;
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        Strings decoder = CryptoTables.decoder;
        Logger.logMessage(decoder.decode(new byte[]{}, new byte[]{}) + content + decoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                JSONObject data = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                ResultData resultData = new ResultData();
                resultData.code = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                data.optString(decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray array = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                // A missing array still gives status 1, with an empty items list.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            ApiResult result = new ApiResult();
                            result.code = object.optInt(decoder.decode(new byte[]{}, new byte[]{(byte) 0x91, (byte) 0x22}));
                            result.url = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                            result.message = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                            // Only code-2 entries carry the extra data string.
                            if (result.code == 2) {
                                result.data = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                            }
                            // Entries that fail validateCode are dropped, so items can be shorter
                            // than the array; for example, codes 1, 3, 2 with verify false keep
                            // the first and the last.
                            if (validateCode(result.code, verify)) {
                                resultData.items.add(result);
                            }
                        }
                    }
                }
                // The result list is stored only on success, so a caller reading tag after status
                // 2 finds nothing new here.
                this.tag = resultData;
                status = 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Code 1 is always accepted. Code 2 is accepted unless verify is set and DeviceChecks.query on
     * the two decoded strings returns anything other than 1. Every other code is rejected; for
     * example, code 0 gives false and code 2 with verify false gives true.
     */
    public final boolean validateCode(int code, boolean verify) {
        boolean result = true;
        if (code == 2) {
            if (verify) {
                String sharedValue = TextConstants.value;
                // XOR-decodes the stored bytes in place with a repeating key
                byte[] bs = {};
                byte[] key = {108, (byte) 0xa9};
                for (int i = 0, k = 0; i < 24; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                String first = new String(bs, StandardCharsets.UTF_8);
                byte[] bs2 = {};
                byte[] key2 = {-116, 82};
                for (int i = 0, k = 0; i < 25; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs2[i] ^= key2[k];
                }
                if (DeviceChecks.query(first, new String(bs2, StandardCharsets.UTF_8), 0) != 1) {
                    result = false;
                }
            }
        } else if (code != 1) {
            result = false;
        }

        Strings decoder = CryptoTables.decoder;
        // Each call logs the code it checked and the outcome.
        Logger.logMessage(decoder.decode(new byte[]{}, new byte[]{}) + code + decoder.decode(new byte[]{}, new byte[]{}) + result + decoder.decode(new byte[]{}, new byte[]{}));
        return result;
    }

    @Override
    public String buildUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bs = {};
        byte[] key = {95, 4};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        return builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> st = new HashMap<>();
        Strings decoder = CryptoTables.decoder;
        st.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        // game must be non-null here because getName is called on it.
        st.put(decoder.decode(new byte[]{}, new byte[]{}), game.getName());
        st.put(decoder.decode(new byte[]{}, new byte[]{}), "" + UserManager.instance.getToken());
        return ParamEncoder.encode(st);
    }

    /**
     * code comes from the nested data object, not the top-level code, and items holds only the
     * entries that passed validateCode.
     */
    public static class ResultData {
        public int code;
        public ArrayList<ApiResult> items = new ArrayList<>();
    }
}
