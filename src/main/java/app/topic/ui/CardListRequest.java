/*
 * Builds a request carrying a source type, id and index. getHeaders sends these with the device
 * region and one fixed pair. buildUrl appends a fixed path to the base URL, and parseStatus stores
 * the parsed body in tag.
 */
package app.topic.ui;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.share3.AppConstants;
import device.DeviceInfo;
import app.media2.ResultCallback;
import params.ParamUtils;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardListRequest extends ApiClient.BaseRequest {

    public int sourceType;
    public int sourceId;
    public int sourceIndex;

    /**
     * Unlike CardDataRequest, a null callback is stored unchanged.
     */
    public CardListRequest(int sourceType, int sourceId, int sourceIndex, ResultCallback callback) {
        super(false);
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.sourceIndex = sourceIndex;
        this.callback = callback;
    }

    /**
     * A null or empty body returns 2. Any other body returns 1, even when it is not valid JSON; in
     * that case tag is not assigned.
     */
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            tag = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String buildUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-84, -2};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    /**
     * The region is read when getHeaders runs, not when the request is constructed. The last pair
     * takes both its key and its value from ChatUtils.codec.decode.
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        ParamUtils.putNumber(new StringBuilder(), sourceType, "", headers, ChatUtils.codec.decode(new byte[0], new byte[0]));
        ParamUtils.putNumber(new StringBuilder(), sourceId, "", headers, ChatUtils.codec.decode(new byte[0], new byte[0]));
        ParamUtils.putNumber(new StringBuilder(), sourceIndex, "", headers, ChatUtils.codec.decode(new byte[0], new byte[0]));
        headers.put(ChatUtils.codec.decode(new byte[0], new byte[0]), DeviceInfo.getRegion());

        headers.put(ChatUtils.codec.decode(new byte[0], new byte[0]), ChatUtils.codec.decode(new byte[0], new byte[0]));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
