package tokens;

import com.telriren.mobrisk.debug.DebugLog;

import scan.BidCallback;

/**
 * Splits the text of a word scan into words: each run of letters or digits is one word, the
 * characters between them are skipped. next() gives null once the text is used up.
 */
public class TokenIterator {

    public final DebugLog source;

    public TokenIterator(DebugLog source) {
        this.source = source;
    }

    public String next() {
        BidCallback reader = source == null ? null : source.reader;
        if (reader == null) {
            return null;
        }
        StringBuilder word = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (Character.isLetterOrDigit(c)) {
                word.appendCodePoint(c);
            } else if (word.length() > 0) {
                break;
            }
        }
        return word.length() > 0 ? word.toString() : null;
    }
}
