/*
 * Builds a Profile from a response by reading a nested data object and then optional nickname and
 * contact sub-objects. The nickname depends on the current session. The value under the user's
 * lookupKey is preferred when a level is set and a user exists, and a fixed fallback key is used
 * otherwise.
 */
package app.model5;

import android.text.TextUtils;

import app.session.UserManager;

import org.json.JSONObject;

import app.util.CryptoTables;

public class Profile {
    public String name;
    public String avatarUrl;
    public int level;
    public String nickname;
    public String email;
    public String phone;
    public String address;

    /**
     * Returns null when the data object is missing. The json argument itself must not be null,
     * because optJSONObject is called on it directly.
     */
    public static Profile fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        if (data == null) {
            return null;
        }
        Profile profile = new Profile();
        profile.name = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        profile.avatarUrl = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        profile.level = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        JSONObject nicknameJson = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // nickname stays null when this sub-object is absent, but becomes an empty string when the
        // sub-object exists and has neither key.
        if (nicknameJson != null) {
            String value = "";
            if (UserManager.instance.isLevelSet() && UserManager.instance.getCurrentUser() != null) {
                value = nicknameJson.optString(UserManager.instance.getCurrentUser().lookupKey);
            }
            // Covers both a skipped lookup and an empty per-user value. For example, a signed-in
            // user whose lookupKey has no entry still falls back to the fixed key.
            if (TextUtils.isEmpty(value)) {
                value = nicknameJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            }
            profile.nickname = value;
        }
        JSONObject contactJson = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // All three contact fields stay null when the contact object is absent, and a field is an
        // empty string when the object lacks its key.
        if (contactJson != null) {
            profile.email = contactJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            profile.phone = contactJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            profile.address = contactJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
        return profile;
    }
}
