/*
 * Record of content details with defaults set at construction: sourceType is 1, and heading,
 * author, cover and description are empty strings. content is produced by a repeating-key XOR over
 * a byte array. toString joins labeled fields, taking its labels from the decoder in CryptoTables.
 * It then passes the builder, endMarker and a closing brace to an outside helper and returns that
 * helper's result.
 */
package app.data;

import java.nio.charset.StandardCharsets;

import app.crypto.Strings;
import app.util.CryptoTables;

public class ExtraInfo {

    public int priority;
    /**
     * Starts at 1 rather than 0; any other value applies only if a caller sets it.
     */
    public int sourceType = 1;
    public String content;
    public String heading = "";
    public String author = "";
    public String cover = "";
    public long timestamp;
    public int clickCount;
    public int playCount;
    public String path;
    public long fileSize;
    public int status;
    public int level;
    public int score;
    public int rank;
    public int flags;
    public String description = "";
    public String category;
    public String tag;
    public int orientation;
    public int endMarker;
    public int retryCount;
    public String ref;

    public ExtraInfo() {
        // XOR-decodes the default content
        byte[] bs = {-79};
        byte[] key = {-127, -1};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The key index restarts at 0 once it reaches the key length, so key bytes repeat in order
        // and byte i uses key[i % keyLength].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        // The result is decoded as UTF-8, so XOR output that is not valid UTF-8 becomes
        // replacement characters.
        content = new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * Fields appear in declaration order from priority to orientation. retryCount and ref are left
     * out, and endMarker goes to the helper rather than being appended here. A single quote
     * follows content, heading, author, cover and path.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Strings decoder = CryptoTables.decoder;
        return androidx.appcompat.view.menu.a_2.o(builder
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(priority)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(sourceType)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(content)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(heading)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(author)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(cover)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(timestamp)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(clickCount)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(playCount)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(path)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(fileSize)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(status)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(level)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(score)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(rank)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(flags)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(description)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(category)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(tag)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(orientation)
                .append(decoder.decode(new byte[]{}, new byte[]{})), endMarker, '}');
    }
}
