/*
 * Converts a session response between JSON and a SessionInfo holding a result code, message,
 * token, enabled flag, nickname and avatar. parse accepts raw text and hands the parsed object to
 * fromJson. toJson writes the same six fields back out as text. Every key name is taken from
 * CryptoTables.instance.decode.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

public class SessionInfo {
    public String token;
    public String nickname;
    public String avatar;
    public boolean enabled;
    public String message;
    public int code;

    /**
     * Malformed text or any other exception is printed and reported as null. This is the same
     * result fromJson gives for a null object.
     */
    public static SessionInfo parse(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            return fromJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SessionInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SessionInfo info = new SessionInfo();
        byte[] data = {};
        info.code = json.optInt(CryptoTables.instance.decode(data, new byte[]{}));
        info.message = json.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
        info.token = json.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
        // optBoolean gives false when the key is absent, so a missing flag means disabled.
        info.enabled = json.optBoolean(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
        info.nickname = json.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
        info.avatar = json.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
        return info;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * A failure partway stops further puts, yet the text of whatever was already added is still
     * returned. A null string value leaves its key out, because put with null removes the mapping.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            byte[] data = {};
            json.put(CryptoTables.instance.decode(data, new byte[]{90, -124}), this.code);
            json.put(CryptoTables.instance.decode(new byte[]{}, new byte[]{}), this.message);
            json.put(CryptoTables.instance.decode(new byte[]{}, new byte[]{}), this.token);
            json.put(CryptoTables.instance.decode(new byte[]{}, new byte[]{}), this.enabled);
            json.put(CryptoTables.instance.decode(new byte[]{}, new byte[]{}), this.nickname);
            json.put(CryptoTables.instance.decode(new byte[]{}, new byte[]{}), this.avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
