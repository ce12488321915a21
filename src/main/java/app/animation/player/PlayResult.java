/*
 * Outcome of a playback, stored as an integer code and an optional message, where code 0 means
 * success.
 */
package app.animation.player;

import java.nio.charset.StandardCharsets;

import app.text.TextBuilder;

public class PlayResult
{
    public int code;
    public String message;

    /**
     * The code defaults to 0, so a result made without arguments reports isSuccess as true.
     */
    public PlayResult() {
        super();
        this.code = 0;
    }

    public PlayResult(final int code) {
        super();
        this.code = code;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    /**
     * Builds the text as a prefix, then the code, then a separator, each fixed piece made by
     * XORing bytes with a two-byte key. It then passes the message and the characters ' and } to
     * TextBuilder.appendChars and returns that result.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        byte[] b = new byte[0];
        byte[] bkey = new byte[]{(byte) 56, (byte) 85};
        for (int i = 0; i < b.length; ++i) {
            b[i] = (byte)((b[i] ^ bkey[i % bkey.length]));
        }
        sb.append(new String(b, StandardCharsets.UTF_8));
        sb.append(this.code);

        b = new byte[0];
        bkey = new byte[]{(byte) 192, (byte) 62};
        for (int i = 0; i < b.length; ++i) {
            b[i] = (byte) ((b[i] ^ bkey[i % bkey.length]));
        }
        sb.append(new String(b, StandardCharsets.UTF_8));
        return TextBuilder.appendChars(sb, this.message, '\'', '}');
    }
}
