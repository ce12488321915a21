package com.galvatix.video.chat.youtube.uplive;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.checklist.UrlConfig;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server that the host's YouTube stream of the given video is still on.
 */
public class YouTubeHeartbeatRequest extends ApiClient.BaseRequest {
    public final String videoId;

    public YouTubeHeartbeatRequest(String videoId, ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        signRequest = true;
        if (callback != null) {
            this.callback = callback;
        }
    }

    @Override
    public String getUrl() {
        return UrlConfig.getYouTubeBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, Object> params = new HashMap<>();
        params.put(new String(new byte[]{}, StandardCharsets.UTF_8), videoId);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt(Strings.tableL.decode(new byte[]{(byte) 0xc7, 0x0d, (byte) 0xd5, 0x0d, (byte) 0xc1, 0x0a}, new byte[]{(byte) 0xb4, 0x79})) == 200) {
                return 1;
            }
        } catch (Exception ignored) {
        }
        return 2;
    }
}
