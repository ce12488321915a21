/*
 * Describes one signed API request: its URL, its headers carrying mode, and how the response text
 * becomes a status code and a tag. The URL path and the header and field names are built at run
 * time by XORing byte arrays with a repeating two-byte mask and reading the result as UTF-8.
 * Parsing yields only an empty marker object, so callers learn success from the status and tag
 * rather than from data.
 */
package app.api3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoRequest extends ApiClient.BaseRequest {

    public int mode;

    /**
     * The callback argument is not kept; results are routed to a NoOpCallback built on this
     * request.
     */
    public InfoRequest(int mode, ResultCallback callback) {
        super(true);
        this.mode = mode;
        this.signRequest = true;
        this.callback = new NoOpCallback(this);
    }

    /**
     * Returns 2 for null or empty text and 1 otherwise, even when the JSON is malformed; tag is
     * set to an EmptyResult only when parsing succeeds.
     */
    @Override
    public int parseStatus(String result) {

        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        EmptyResult ret = new EmptyResult();

        try {
            final JSONObject json = new JSONObject(result);

            final byte[] nameBytes = {};
            final byte[] mask = {-95, 103};
            for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                nameBytes[i] ^= mask[j];
            }
            json.optJSONObject(new String(nameBytes, StandardCharsets.UTF_8));

            tag = ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Mask bytes repeat: byte i is XORed with mask[i % 2], so a three-byte path uses mask 0, 1, 0.
     */
    @Override
    public String getUrl() {
        final byte[] pathBytes = {};
        final byte[] mask = {-115, -39};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    /**
     * mode is handed with the headers map and the built name to ViewHelper.appendAndPut, which
     * fills the map.
     */
    @Override
    public Map<String, String> getHeaders() {

        final HashMap<String, String> headers = new HashMap<>();
        final byte[] nameBytes = {};
        final byte[] mask = {-49, -80};
        for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            nameBytes[i] ^= mask[j];
        }
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", headers, new String(nameBytes, StandardCharsets.UTF_8));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    public static class EmptyResult {

    }
}
