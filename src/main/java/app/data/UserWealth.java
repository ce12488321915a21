/*
 * Parses a JSON text into public counters for coins, diamonds, experience and fans plus an
 * optional badge, and renders them back as text. fromJson returns null on empty input or malformed
 * JSON, so callers must null-check the result. Each JSON key and each text label is produced at
 * call time by Logger2.xorCodec.decode rather than written as a literal.
 */
package app.data;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.text.TextBuilder;

public class UserWealth {

    public long coins;
    public long diamonds;
    public long exp;
    public long fans;
    public Badge badge;

    /**
     * Returns null rather than throwing, both for null or empty text and when JSONException is
     * caught. A parse that succeeds still yields 0 for any numeric key that is absent, because
     * optLong falls back to 0.
     */
    public static UserWealth fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            UserWealth wealth = new UserWealth();
            wealth.coins = object.optLong(Logger2.xorCodec.decode(new byte[]{}, new byte[]{-60, -44}));
            wealth.diamonds = object.optLong(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            wealth.exp = object.optLong(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            wealth.fans = object.optLong(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            JSONObject badgeObject = object.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            // badge stays null unless the nested object is present, so toString then prints null
            // in its place.
            if (badgeObject != null) {
                wealth.badge = new Badge();
                wealth.badge.label = badgeObject.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            }
            return wealth;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // The output ends with a closing brace after the badge, which prints through
        // Badge.toString or as null.
        return Logger2.xorCodec.decode(new byte[]{}, new byte[]{}) + coins
                + Logger2.xorCodec.decode(new byte[]{}, new byte[]{}) + diamonds
                + Logger2.xorCodec.decode(new byte[]{}, new byte[]{}) + exp
                + Logger2.xorCodec.decode(new byte[]{}, new byte[]{}) + fans
                + Logger2.xorCodec.decode(new byte[]{}, new byte[]{}) + badge +
                '}';
    }

    /**
     * Badge holding a single label; its toString builds a prefix from bytes and a two-byte key
     * instead of taking it from Logger2.
     */
    public static class Badge {
        public String label;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // 异或解码前缀
            byte[] prefix = {};
            byte[] key = {-23, -30};
            // k cycles over the key, so with a two-byte key, bytes 0, 1, 2 and 3 are XOR-ed with
            // key[0], key[1], key[0] and key[1].
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                prefix[i] ^= key[k];
            }
            // Hands the builder, the label and the quote and brace characters to
            // TextBuilder.appendAndBuild to produce the final text.
            return TextBuilder.appendAndBuild(builder.append(new String(prefix, StandardCharsets.UTF_8)), label, '\'', '}');
        }
    }
}
