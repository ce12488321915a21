/*
 * Defines a signed API request that sends UserProfile fields and reads back a single integer.
 * getBaseUrl appends an XOR-decoded path to the app's base URL. getSecret packs the profile fields
 * into a map and encodes it together with the profile version. parseStatus accepts only a 200
 * result that carries a nested object, and stores one of that object's int fields in tag;
 * ResponseHandler calls it after setTag, so that int replaces the body as the value delivered to
 * the callback.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;

import app.text.TextBuilder;

import app.params.ViewHelper;

import app.listdetail.TagItem;

import app.util.CryptoTables;

import app.connection.FileLogger;

import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedApiRequest extends ApiClient.BaseRequest {
    /**
     * Decoded once in the static initializer and used as the event tag when parseStatus logs
     * responses.
     */
    public static final String logTag;
    public UserProfile config;

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] data = {};
        byte[] key = {-105, -126};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // The key index wraps back to 0 after the last key byte, so with a two-byte key a
        // five-byte array uses key[0], key[1], key[0], key[1], key[0].
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(data, charset);
    }

    public SignedApiRequest(UserProfile profile, ResultCallback source) {
        super(true);

        // A null source gets a NoOpCallback, so callback is never null, which
        // ResponseHandler.notifyResult relies on when no liveData is set.
        if (source != null) {
            this.callback = source;
        } else {

            this.callback = new NoOpCallback(this);
        }

        this.config = profile;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        // Every response, including an empty one, is logged before parsing.
        FileLogger.logEvent(logTag, TextBuilder.appendDecoded(CryptoTables.tableL, new byte[]{}, new byte[]{-113, 63}, new StringBuilder(), response));
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when the field is missing, so such a response fails the 200 check
            // and returns 2 like any other code.
            if (jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONObject dataObject = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (dataObject == null) {
                return 2;
            }
            // tag becomes an int read from the nested object (0 if the field is absent), and
            // status 1 is reported; ResponseHandler then passes this tag to the callback.
            this.tag = dataObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decode the path bytes with a repeating key
        byte[] data = {};
        byte[] key = {42, -38};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return baseUrl + new String(data, charset);
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        // Each profile field is stored under its own decoded key, and tags are serialized with
        // TagItem.toJson.
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.config.roomId);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.config.userId);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.config.gender);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.config.roomDesc);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.config.signature);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.config.coverUrl);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.config.notice);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.config.signature);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), TagItem.toJson(this.config.tags));
        // Boolean settings are sent inverted: lockEnabled true becomes "0" and false becomes "1",
        // and the same holds for the five flags that follow.
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(!this.config.lockEnabled ? 1 : 0));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(!this.config.muteEnabled ? 1 : 0));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(!this.config.hiddenEnabled ? 1 : 0));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(!this.config.privateEnabled ? 1 : 0));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(!this.config.pushEnabled ? 1 : 0));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(!this.config.commentEnabled ? 1 : 0));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(this.config.category));
        // The profile version, cast to int, and the map are handed to putIntAndEncode, whose
        // result is returned as the secret.
        return ViewHelper.putIntAndEncode((int) this.config.version, params, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), params);
    }
}
