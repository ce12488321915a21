/*
 * Data holder for the values parsed from the server's data object, plus a helper that puts a URL
 * in front of the app's default prefix where needed.
 */
package app.ixdetra;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.ByteCodec;

public class IxdeTraInfo {
    public int visible;
    public int popup;
    public int remainingSeconds;
    public int amount;
    public String title;
    public String icon;
    public String link;
    public String url;

    /**
     * Null or empty input is returned unchanged. A URL starting with the first decoded prefix is
     * returned as it is, and one starting with the second gets the default prefix in front. Any
     * other URL goes to TextBuilder together with the default prefix and a one-byte decoded piece.
     */
    public static String withBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        XorCodec xorCodec = ByteCodec.xorCodec;
        if (url.startsWith(xorCodec.decode(new byte[0], new byte[0]))) {
            return url;
        }
        if (url.startsWith(xorCodec.decode(new byte[0], new byte[0]))) {
            return AppConstants.getDefaultPrefix() + url;
        }
        return TextBuilder.appendXorCodecAndString(xorCodec, new byte[]{-43}, new byte[0], new StringBuilder().append(AppConstants.getDefaultPrefix()), url);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        XorCodec xorCodec = ByteCodec.xorCodec;
        // Builds a readable dump that puts a decoded label before each field, quotes the text
        // fields, and ends with a brace.
        return TextBuilder.appendChars(sb.append(xorCodec.decode(new byte[0], new byte[0])).append(this.visible).append(xorCodec.decode(new byte[0], new byte[0])).append(this.popup).append(xorCodec.decode(new byte[0], new byte[0])).append(this.remainingSeconds).append(xorCodec.decode(new byte[0], new byte[0])).append(this.amount).append(xorCodec.decode(new byte[0], new byte[0])).append(this.title).append('\'').append(xorCodec.decode(new byte[0], new byte[0])).append(this.icon).append('\'').append(xorCodec.decode(new byte[0], new byte[0])).append(this.link).append('\'').append(xorCodec.decode(new byte[0], new byte[0])), this.url, '\'', '}');
    }
}
