/*
 * Signed request that sends a scene type and a source type as headers and keeps the whole reply
 * body as a JSONObject in tag. parseStatus returns 1 whenever the body parses and 2 when it is
 * empty or not a JSON object. No status field is checked here, so a reply that reports an error in
 * valid JSON still counts as 1.
 */
package net.rallalin;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed request whose whole response body is kept as a {@link JSONObject}.
 */
public class JsonTask extends ApiClient.BaseRequest {

    public int sourceType;
    public int sceneType;

    public JsonTask(int mainType, int sourceType, int sceneType, ResultCallback resultCallback) {
        super(true);
        this.sourceType = sourceType;
        this.sceneType = sceneType;
        callback = resultCallback;
        // Of the tasks in this package, only this one sets signRequest.
        signRequest = true;
    }

    @Override
    public int parseStatus(String json) {
        // TextUtils.isEmpty is true for both null and an empty body, so neither reaches the JSON
        // parser.
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            // tag is set only when parsing succeeds, so after a result of 2 it is left as it was.
            tag = new JSONObject(json);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    private static final byte[] ad20 = new byte[]{-100, 36};
	private static final byte[] ad21 = new byte[]{26, -103};
	private static final byte[] ad22 = new byte[]{84, 104};
    @Override
    public String buildUrl() {
        return AppConstants.getBaseUrl() + decodeXor(new byte[]{}, ad20) ;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashMap<>();
        // The scene type header is put before the source type header, each under its own key from
        // decodeXor.
        ViewHelper.appendAndPut(new StringBuilder(), sceneType, "", headers, decodeXor(new byte[]{}, ad21));
        ViewHelper.appendAndPut(new StringBuilder(), sourceType, "", headers, decodeXor(new byte[]{}, ad22));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // With a 2-byte key and 4 data bytes, j runs 0, 1, 0, 1.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
