/*
 * Blocks text that contains any word from a configured list, with each letter allowed to repeat
 * and a separator pattern allowed between letters. prepare reloads the WordList, copies its words,
 * escapes each one and joins them into one alternation Pattern; isBlocked lowercases the input and
 * searches it with that Pattern. A read-write lock keeps isBlocked from reading the pattern while
 * prepare rebuilds it, and until prepare succeeds the pattern is null and nothing is blocked.
 */
package text.sensitive;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.util.StatsReporter;
import app.text.TextBuilder;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

public class RegexWordFilter implements TextFilter {

    public WordList wordList;
    /**
     * Null until prepare compiles one; it stays null when no word yields a fragment or compilation
     * fails.
     */
    public Pattern pattern;
    /**
     * Guards pattern: the write lock is held through all of prepare, the read lock in isBlocked.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public RegexWordFilter() {
        // XOR-decode the config section and word list key
        byte[] baseBytes = {};
        byte[] baseMask = {-26, 33};
        for (int i = 0, k = 0; i < baseBytes.length; i++, k++) {
            if (k >= baseMask.length) {
                k = 0;
            }
            baseBytes[i] ^= baseMask[k];
        }
        String base = new String(baseBytes, StandardCharsets.UTF_8);
        byte[] wordsBytes = {};
        byte[] wordsMask = {16, -35};
        for (int i = 0, k = 0; i < wordsBytes.length; i++, k++) {
            if (k >= wordsMask.length) {
                k = 0;
            }
            wordsBytes[i] ^= wordsMask[k];
        }
        String words = new String(wordsBytes, StandardCharsets.UTF_8);
        // A null alt key makes WordList.load use WILDCARD as its allowed list instead of looking
        // one up.
        wordList = new WordList(2, base, null, words);
    }

    @Override
    public boolean isBlocked(String source, String whitelist) {
        boolean matched = false;
        lock.readLock().lock();
        // The second argument gates the check: unless wordList.isAllowed accepts it, the text is
        // never matched.
        if (!TextUtils.isEmpty(source) && wordList.isAllowed(whitelist) && pattern != null) {
            // Lowercased because load stores every word in lowercase and the pattern is
            // case-sensitive.
            String normalized = source.toLowerCase();
            // find searches anywhere in the text, so a listed word inside a longer word also
            // matches.
            matched = pattern.matcher(normalized).find();
        }
        lock.readLock().unlock();
        XorCodec codec = AppUtils.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{-117}, new byte[]{-48, -42});
        codec.decode(new byte[]{}, new byte[]{});
        return matched;
    }

    @Override
    public void prepare() {
        // Held to the end, so a concurrent isBlocked waits instead of seeing the cleared pattern.
        lock.writeLock().lock();
        wordList.load();
        pattern = null;
        HashSet<String> words = new HashSet<>();
        words.clear();
        // Copied under the list's own read lock so the loop below does not race with another load.
        wordList.lock.readLock().lock();
        words.addAll(wordList.words);
        wordList.lock.readLock().unlock();

        StringBuilder sb = new StringBuilder();
        byte[] prefixBytes = {};
        byte[] prefixMask = {-66, -15};
        for (int i = 0, k = 0; i < 3; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefixBytes[i] ^= prefixMask[k];
        }
        sb.append(new String(prefixBytes, StandardCharsets.UTF_8));
        boolean first = true;
        // HashSet order is unspecified, so the order of alternatives may differ between runs; find
        // still reports whether any of them occurs.
        for (String word : words) {
            String escaped = escapeAndBuild(word);
            if (!TextUtils.isEmpty(escaped)) {
                if (!first) {
                    sb.append('|');
                }
                sb.append(escaped);
                first = false;
            }
        }
        byte[] suffixBytes = {};
        byte[] suffixMask = {-36, -49};
        for (int i = 0, k = 0; i < 3; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            suffixBytes[i] ^= suffixMask[k];
        }
        sb.append(new String(suffixBytes, StandardCharsets.UTF_8));

        try {
            // first still true means no word produced a fragment, so nothing is compiled and
            // isBlocked keeps returning false.
            if (!first) {
                pattern = Pattern.compile(sb.toString());
            }
        } catch (Exception e) {
            // A malformed expression is logged and leaves pattern null instead of propagating.
            StatsReporter.logEvent(2009, 0, TextBuilder.printAndNewBuilder(e).append(e.getMessage()).append("").toString());
        }
        lock.writeLock().unlock();
    }

    /**
     * Turns a word into a regex fragment: each character is followed by '+', with the separator
     * string between characters, so "ab" becomes "a+", the separator, then "b+". Returns null for
     * an empty word, which prepare skips.
     */
    protected String escapeAndBuild(String word) {
        if (TextUtils.isEmpty(word)) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (i != 0) {
                // separator allowed between the characters of a word
                byte[] separatorBytes = {};
                byte[] separatorMask = {101, -128};
                for (int j = 0, k = 0; j < 9; j++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    separatorBytes[j] ^= separatorMask[k];
                }
                b.append(new String(separatorBytes, StandardCharsets.UTF_8));
            }
            // Only non-alphanumerics are escaped, since a backslash before a letter or digit could
            // form a class such as \d or a back-reference.
            if (!Character.isLetterOrDigit(c)) {
                b.append('\\');
            }
            b.append(c);
            b.append('+');
        }
        return b.toString();
    }
}
