/*
 * Checks text for any listed word appearing as a substring at any position. It first strips
 * control, punctuation, symbol and several other Unicode ranges, and collapses runs of the same
 * kept character. prepare loads the WordList under the outer write lock. isBlocked holds the read
 * lock, needs non-empty input and a user the list allows, and then normalizes and lowercases the
 * text. At each position it tries the listed words that begin with that character and tests
 * startsWith. The first hit is logged and makes the method return true.
 */
package text.sensitive;

import android.text.TextUtils;

import app.ads.query.Logger2;
import app.connection.FileLogger;
import app.util4.BitFormatter;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TrieSensitiveFilter implements TextFilter {
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public BitFormatter buffer = new BitFormatter(null);
    /**
     * Word source. It offers an index of words by first character and its own lock.
     */
    public WordList trie;

    public TrieSensitiveFilter() {

        // Both WordList strings are rebuilt by XORing their bytes with a repeating two-byte key.
        byte[] tmps = new byte[] {};
        byte[] tmpk = new byte[] {59, 67};
        for (int i = 0, len = tmps.length, lenk = tmpk.length, j = 0; i < len; i++, j++) {
            if (j >= lenk) {
                j = 0;
            }
            tmps[i] ^= tmpk[j];
        }
        String s = new String(tmps, StandardCharsets.UTF_8);

        byte[] tmps2 = new byte[] {};
        byte[] tmpk2 = new byte[] {-96, 45};
        for (int i = 0, len = tmps2.length, lenk = tmpk2.length, j = 0; i < len; i++, j++) {
            if (j >= lenk) {
                j = 0;
            }
            tmps2[i] ^= tmpk2[j];
        }
        String s2 = new String(tmps2, StandardCharsets.UTF_8);

        trie = new WordList(2,
                s, null,
                s2);

    }

    @Override
    public void prepare() {
        lock.writeLock().lock();
        trie.load();
        lock.writeLock().unlock();
    }

    @Override
    public boolean isBlocked(String input, String userId) {

        boolean block = false;

        lock.readLock().lock();
        // Empty input, or a user the list does not allow, yields false without scanning.
        if (!TextUtils.isEmpty(input) && trie.isAllowed(userId)) {
            String text = input;
            if (!TextUtils.isEmpty(text)) {
                // drop control, punctuation and symbol characters and repeats of the last kept character
                StringBuilder builder = new StringBuilder(text.length());
                // last starts at 0, which is itself a skipped code point, so the first kept
                // character is never dropped as a repeat.
                int last = 0;
                for (int i = 0, len = text.length(); i < len; i++) {
                    // At a high surrogate this reads the whole pair, but only charAt(i) is
                    // appended. The next step reads the low surrogate alone, so both halves of a
                    // kept pair end up in order.
                    int codePoint = text.codePointAt(i);
                    // Example: "a!!bb  c" becomes "abc". The '!' (33) and the spaces (32) fall in
                    // 32..47, and the second 'b' equals last.
                    boolean skipped = codePoint >= 0 && codePoint <= 31 || codePoint == 127
                            || codePoint >= 128 && codePoint <= 159
                            || codePoint >= 8192 && codePoint <= 8303 || codePoint >= 32 && codePoint <= 47
                            || codePoint >= 58 && codePoint <= 64 || codePoint >= 91 && codePoint <= 96
                            || codePoint >= 123 && codePoint <= 126 || codePoint >= 160 && codePoint <= 191
                            || codePoint >= 8192 && codePoint <= 8303
                            || codePoint >= 11776 && codePoint <= 11903
                            || codePoint >= 12288 && codePoint <= 12351
                            || codePoint >= 65281 && codePoint <= 65295
                            || codePoint >= 65306 && codePoint <= 65312
                            || codePoint >= 65339 && codePoint <= 65344
                            || codePoint >= 65371 && codePoint <= 65374
                            || codePoint >= 65040 && codePoint <= 65055
                            || codePoint >= 13056 && codePoint <= 13311;
                    // Repeats are compared with the last kept code point, not the previous input
                    // character, so "a-a" collapses to "a".
                    if (codePoint != last && !skipped) {
                        builder.append(text.charAt(i));
                        last = codePoint;
                    }
                }
                text = builder.toString();
            }
            if (!TextUtils.isEmpty(text)) {
                // Lowercasing happens after stripping, and the listed words are matched against
                // this lowercase form.
                String inputLower = text.toLowerCase();
                for (int i = 0, len = inputLower.length(); i < len; i++) {
                    // find a listed word starting at this position
                    String pattern = null;
                    if (!TextUtils.isEmpty(inputLower) && i >= 0 && i < inputLower.length()) {
                        char first = inputLower.charAt(i);
                        trie.lock.readLock().lock();
                        // Only words whose first character equals the current one are tried. For
                        // example, at position 1 of "xbadx" the set for 'b' is tested with
                        // startsWith(candidate, 1).
                        HashSet<String> candidates = trie.wordsByInitial.get(first);
                        if (candidates != null) {
                            for (String candidate : candidates) {
                                // The first matching candidate in HashSet iteration order wins.
                                // Which one is taken is unspecified when several match, but any
                                // match blocks.
                                if (inputLower.startsWith(candidate, i)) {
                                    pattern = candidate;
                                    break;
                                }
                            }
                        }
                        // The list lock is released before logging, so the log call runs outside
                        // it.
                        trie.lock.readLock().unlock();
                    }
                    if (pattern != null) {
                        byte[] tmps4 = new byte[] {};
                        byte[] tmpk4 = new byte[] {};
                        FileLogger.logEvent(Logger2.codec.decode(tmps4, tmpk4), (Logger2.codec.decode(new byte[] {}, new byte[] {}) + pattern + Logger2.codec.decode(new byte[] {}, new byte[] {}) + getClass().getSimpleName()));
                        block = true;
                        // The scan stops at the first match, so at most one word is logged per
                        // call.
                        break;
                    }
                }
            }
        }
        // The outer read lock is released after the scan and before the result is returned.
        lock.readLock().unlock();
        byte[] tmps4 = new byte[] {};
        Logger2.codec.decode(tmps4, new byte[] {});
        Logger2.codec.decode(new byte[] {}, new byte[] {});
        Logger2.codec.decode(new byte[] {}, new byte[] {});

        return block;
    }


}
