/*
 * Holds text helpers for the music picker: formatting a millisecond length as a minutes and
 * seconds label, and tidying a raw title for display. A static block decodes the label, separator
 * and title suffix constants through the shared XorCodec once, when the class loads.
 * formatDuration and cleanTitle both depend on those constants, so the block runs before either
 * method.
 */
package app.music;

import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.params.ViewHelper;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.widget.TextHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class MusicUtils {
    public static final String LABEL_TEXT;
    public static final String SEPARATOR_TEXT;
    public static final String[] DEFAULT_DELAYS;
    public static final String[] EMPTY_ARRAY;

    public static final String titleSuffix;

    /** The live room that plays the picked music into its stream. */
    public interface PlayerHost {
        /** Stops the music that the room pushes into its stream: 0 when done, -1 when the room is not streaming. */
        int play();
    }

    /**
     * Turns a length in milliseconds into a minutes label and a seconds label joined by a decoded
     * separator. Any value up to 1000 ms, including zero and negatives, returns one fixed decoded
     * string.
     */
    public static String formatDuration(long j) {
        byte[] tempKeyBytes = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(tempKeyBytes, new byte[]{});
        if (j <= 1000) {
            return codec.decode(new byte[]{}, new byte[]{});
        }
        // Example: j = 125000 gives j2 = 125 seconds, j3 = 2 minutes and remainder j4 = 5. Minutes
        // below 10 get a decoded prefix, and larger ones are plain digits.
        long j2 = j / 1000;
        long j3 = j2 / 60;
        long j4 = j2 % 60;
        String str = j3 < 10 ? TextHelper.appendLong(new StringBuilder(), codec.decode(new byte[]{}, new byte[]{}), j3) : ViewHelper.concat(j3, "");
        // For a non-zero remainder, the seconds label is built from j4 + 1, so the example above
        // uses 6. A remainder of zero uses a fixed decoded seconds label instead.
        if (j4 != 0) {
            long j5 = j4 + 1;
            String str2 = j5 < 10 ? TextHelper.appendLong(new StringBuilder(), codec.decode(new byte[]{}, new byte[]{}), j5) : ViewHelper.concat(j5, "");
            return TextBuilder.appendXorCodecAndString(codec, new byte[]{106}, new byte[]{}, TextBuilder.newBuilderWith(str), str2);
        }
        String str2 = codec.decode(new byte[]{}, new byte[]{});
        return TextBuilder.appendXorCodecAndString(codec, new byte[]{106}, new byte[]{}, TextBuilder.newBuilderWith(str), str2);
    }

    /**
     * Returns null when DebugFlags.isEmpty reports the title empty. Otherwise it replaces every
     * match of one decoded pattern with a space and strips the title suffix.
     */
    public static String cleanTitle(String str) {
        if (DebugFlags.isEmpty(str)) {
            return null;
        }
        String concatStrings = TextBuilder.concatStrings(str, "");
        byte[] bArr = new byte[]{123};
        byte[] keyBytes = new byte[]{36, -57};
        int length = bArr.length;
        int keyLength = keyBytes.length;
        int i = 0;
        int k = 0;
        // XOR-decode the character to replace
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bArr[i] ^= keyBytes[k];
            i++;
            k++;
        }
        Charset charsetUtf8 = StandardCharsets.UTF_8;
        // replaceAll treats the decoded text as a regular expression, not as a literal string.
        String replaceAll = concatStrings.replaceAll(new String(bArr, charsetUtf8), " ");
        // The suffix is only tested at the end, but replaceAll then removes every match of it
        // anywhere in the title.
        if (replaceAll.endsWith(titleSuffix)) {
            replaceAll = replaceAll.replaceAll(titleSuffix, "");
        }
        return replaceAll;
    }

    static {
        // Fills the decoded constants in order. DEFAULT_DELAYS holds one string, since converting
        // 900 milliseconds to milliseconds gives 900 unchanged.
        byte[] tempKeyBytes = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(tempKeyBytes, new byte[]{});
        LABEL_TEXT = codec.decode(new byte[]{}, new byte[]{});
        SEPARATOR_TEXT = codec.decode(new byte[]{}, new byte[]{});
        titleSuffix = codec.decode(new byte[]{}, new byte[]{});
        EMPTY_ARRAY = new String[]{};
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        DEFAULT_DELAYS = new String[]{String.valueOf(timeUnit.convert(900L, timeUnit))};
    }
}
