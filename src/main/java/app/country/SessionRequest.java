/*
 * Describes one API request that sends its type, subType, source, token and mode as HTTP headers
 * to a fixed URL and hands the reply to the callback given at construction. The
 * ApiClient.BaseRequest overrides work in turn: buildUrl gives the target, getHeaders builds the
 * header map from the fields, and parseStatus turns the raw reply into a status code and keeps the
 * parsed JSON in tag.
 */
package app.country;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends ApiClient.BaseRequest {

    public String token;
    public int type;
    public int subType;
    public String source;
    public int mode;

    public SessionRequest(boolean compress, int type, int subType, String source, String token, ResultCallback callback, int mode) {
        super(true);
        // obfuscated default value, replaced by the token argument below
        byte[] initial = {56};
        byte[] key = {9, -99};
        // XOR each byte with the key, cycling through it with i % key.length; initial holds one
        // byte, so only key[0] is applied.
        for (int i = 0; i < initial.length; i++) {
            initial[i] ^= key[i % key.length];
        }
        this.token = new String(initial, StandardCharsets.UTF_8);
        this.type = type;
        this.subType = subType;
        this.source = source;
        // Overwrites the value computed above; a null token argument leaves the field null.
        this.token = token;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        // TextUtils.isEmpty also treats null as empty, so a null or "" reply gives status 2.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        // A reply that is not valid JSON is only printed: tag keeps its earlier value and the
        // status is still 1.
        try {
            this.tag = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String buildUrl() {
        // Every instance targets the same URL, built on AppConstants.getBaseUrl().
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // Header names come from decoderE; the values are the request fields, the app version name
        // and one fixed decoded value.
        ViewHelper.appendAndPut(new StringBuilder(), this.type, "", headers, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), this.subType, "", headers, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        headers.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), this.source);
        headers.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), this.token);
        headers.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        headers.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        // Only mode 1 adds this extra header; any other mode sends the base set.
        if (this.mode == 1) {
            headers.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        }
        return headers;
    }

    @Override
    public String getSecret() {
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        return null;
    }
}
