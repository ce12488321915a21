package app.letter;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import org.json.JSONObject;

public class LetterUser {
    public String name;
    public String avatarUrl;

    public static LetterUser fromJson(JSONObject json) {
        if (json != null) {
            LetterUser user = new LetterUser();
            XorCodec codec = ChatUtils.codec;
            user.name = json.optString(codec.decode(new byte[]{},new byte[]{}));
            user.avatarUrl = json.optString(codec.decode(new byte[]{},new byte[]{}));
            return user;
        }
        return null;
    }
}
