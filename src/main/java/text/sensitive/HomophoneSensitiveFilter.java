/*
 * Decides whether text contains a word from a loaded WordList. It maps look-alike characters to
 * plain ones through LeetSpeakMap and lowercases the result. prepare loads the list under the
 * outer write lock, and isBlocked holds the read lock while it works. isBlocked checks that the
 * list allows the user, splits the normalized text into tokens through a BidCallback, DebugLog and
 * TokenIterator chain, and tests each token for membership in the word set. A match is logged
 * through FileLogger and ends the scan.
 */
package text.sensitive;

import android.text.TextUtils;

import app.ads.query.Logger2;
import app.connection.FileLogger;
import scan.BidCallback;
import tokens.TokenIterator;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.telriren.mobrisk.debug.DebugLog;
public class HomophoneSensitiveFilter implements TextFilter {

    /**
     * prepare takes the write side and isBlocked the read side, so a load cannot run while a check
     * is in progress.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Source of blocked words. It has its own lock around its word collections.
     */
    public WordList trie;

    public HomophoneSensitiveFilter() {

        // Each string argument for WordList is rebuilt by XORing its bytes with a repeating
        // two-byte key.
        byte[] tmps = new byte[] {};
        byte[] tmpk = new byte[] {-66, -123};
        for (int i = 0, len = tmps.length, lenk = tmpk.length, j = 0; i < len; i++, j++) {
            if (j >= lenk) {
                j = 0;
            }
            tmps[i] ^= tmpk[j];
        }
        String s = new String(tmps, StandardCharsets.UTF_8);

        byte[] tmps2 = new byte[] {};
        byte[] tmpk2 = new byte[] {123, -119};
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

        // Null or empty input is never blocked and returns before any lock is taken.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        boolean block = false;

        lock.readLock().lock();
        // When isAllowed returns false for this user, no scan happens and the result stays false.
        if (trie.isAllowed(userId)) {

            // replace look-alike characters by their plain counterparts
            String s;
            if (TextUtils.isEmpty(input)) {
                s = null;
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < input.length(); i++) {
                    char c = input.charAt(i);
                    // Characters without a mapping are kept as they are. For example, if the map
                    // sent '0' to 'o', "g00d" would become "good".
                    Character mapped = LeetSpeakMap.map.get(c);
                    if (mapped == null) {
                        mapped = c;
                    }
                    builder.append(mapped);
                }
                s = builder.toString();
            }
            // Lowercasing comes after mapping, so mapped uppercase results are folded too.
            s = (s == null ? "" : s).toLowerCase();

            BidCallback bc = new BidCallback(s);
            DebugLog db = new DebugLog(bc);
            TokenIterator ti = new TokenIterator(db);
            // The scan stops at 4096 tokens, at the first null token, or at the first blocked
            // token.
            for (int i = 0, max = 4096; i < max && !block; i++) {
                String u = ti.next();
                if (u == null) {
                    break;
                }

                if (!TextUtils.isEmpty(u)) {
                    String word = u.toLowerCase();
                    // The list's own read lock is held only around the lookup, separate from this
                    // filter's lock.
                    trie.lock.readLock().lock();
                    block = !TextUtils.isEmpty(word) && trie.words.contains(word);
                    trie.lock.readLock().unlock();
                } else {
                    // An empty token counts as not blocked and scanning continues.
                    block = false;
                }
                if (block) {
                    byte[] tmps4 = new byte[] {};
                    byte[] tmpk4 = new byte[] {};
                    FileLogger.logEvent(Logger2.codec.decode(tmps4, tmpk4), (Logger2.codec.decode(new byte[] {}, new byte[] {}) + u + Logger2.codec.decode(new byte[] {}, new byte[] {}) + getClass().getSimpleName()));
                }
            }
        }
        // Released after the scan on the normal path, before the result is returned.
        lock.readLock().unlock();
        byte[] tmps4 = new byte[] {};
        Logger2.codec.decode(tmps4, new byte[] {});
        Logger2.codec.decode(new byte[] {}, new byte[] {});
        Logger2.codec.decode(new byte[] {}, new byte[] {});


        return block;
    }


}
