/*
 * Sends a username and password to an account endpoint and turns the JSON reply into a
 * UserProfile. getUrl appends a path, recovered from a byte array by XOR with a two-byte key, to
 * AppConstants.getBaseUrl(). getSecret packs the two credentials into a map that
 * ParamEncoder.encode turns into the returned string, and parseStatus reads the reply. The only
 * state these methods share is the constructor's fields and the inherited tag, which parseStatus
 * fills with a ProfileHolder on success.
 */
package app.net.request7;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

public class AccountRequest extends ApiClient.BaseRequest {
    /**
     * Both start as empty strings, but the constructor overwrites them, so a null argument is
     * stored as null.
     */
    public String username = "";
    public String password = "";

    public AccountRequest(String name, String pass, ResultCallback cb) {
        super(true);
        this.username = name;
        this.password = pass;
        callback = cb;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String str) {
        // Success needs three things in turn: a top-level status string equal to the expected
        // decoded value, a nested object whose int field reads 0, and a profile object inside
        // that. Any miss falls through to return 2. A malformed reply throws JSONException, which
        // is printed and also yields 2.
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] data = {};
            byte[] key = {67, -71};
            XorCodec codec = ChatUtils.codec;
            String status = jSONObject.optString(codec.decode(data, key));
            jSONObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            if (codec.decode(new byte[]{}, new byte[]{}).equals(status)) {
                JSONObject optJSONObject = jSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                // optInt returns 0 when the field is absent or not a number, so a nested object
                // that lacks this field still passes the check.
                if (optJSONObject != null && optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{})) == 0) {
                    JSONObject profileJson = optJSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    if (profileJson != null) {
                        // For missing profile fields, optString gives an empty string and optInt
                        // gives 0, so a sparse profile still produces a fully populated
                        // UserProfile.
                        UserProfile userProfile = new UserProfile();
                        userProfile.name = profileJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                        userProfile.email = profileJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                        userProfile.phone = profileJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                        userProfile.age = profileJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        userProfile.level = profileJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        userProfile.avatar = profileJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                        ProfileHolder profileHolder = new ProfileHolder();
                        profileHolder.profile = userProfile;
                        // tag is written only on this path; a return of 2 leaves it unchanged.
                        tag = profileHolder;
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-55, 112};
        // The key index k wraps to 0 on reaching keyLength, so with a two-byte key byte 0 uses
        // key[0], byte 1 uses key[1], byte 2 uses key[0] again, and so on.
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR the path bytes with the repeating key
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // The XOR writes back into path itself. The array is local and rebuilt on each call,
            // so repeated calls never decode already-decoded bytes.
            path[i] ^= key[k];
            i++;
            k++;
        }
        // new String(byte[], Charset) replaces invalid UTF-8 sequences with replacement characters
        // rather than throwing.
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns an immutable empty map rather than null.
        return Collections.emptyMap();
    }

    @Override
    public String getSecret() {
        // Both key names are recovered with the same wrapping XOR loop as getUrl, each with its
        // own key. The username goes under the first name and the password under the second.
        HashMap hashMap = new HashMap<>();
        byte[] name = {};
        byte[] key = {74, -19};
        int length = name.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            name[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        hashMap.put(new String(name, charset), this.username);
        byte[] name2 = {};
        byte[] key2 = {-116, -18};
        int length2 = name2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            name2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        hashMap.put(new String(name2, charset2), this.password);
        // HashMap keeps no insertion order, so any ordering in the encoded string is decided by
        // ParamEncoder.encode.
        return ParamEncoder.encode(hashMap);
    }

    /**
     * Plain data filled by parseStatus; absent string fields end up as empty strings and absent
     * ints as 0.
     */
    public static class UserProfile {
        public String name;
        public String email;
        public String phone;
        public int age;
        public String avatar;
        public int level;
    }

    /**
     * Wrapper stored in tag; when parseStatus sets it, profile is never null.
     */
    public static class ProfileHolder {
        public UserProfile profile;
    }
}
