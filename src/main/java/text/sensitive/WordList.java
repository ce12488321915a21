/*
 * Holds a lowercase word set, an index of those words by first character, and either an allowed
 * set or a match-all flag, all guarded by one read-write lock. load looks up the allowed and word
 * strings with StringUtils2.getString under baseKey, splits them, and rebuilds every collection
 * inside a single write-lock section; isAllowed reads under the read lock. Nothing is filled until
 * load runs, so a fresh instance allows nothing and holds no words.
 */
package text.sensitive;

import android.text.TextUtils;

import app.text.StringUtils2;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class WordList {

    /**
     * Decoded once in the static block; load uses it when no alt key is set and treats an allowed
     * list made of exactly this one entry as match-all.
     */
    public static final String WILDCARD;

    public HashSet<String> allowedWords = new HashSet<>();
    public String altKey;
    public String baseKey;
    public boolean matchAll = false;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public HashSet<String> words = new HashSet<>();
    /**
     * Maps a word's first character to every word that starts with it; filled alongside words.
     */
    public HashMap<Character, HashSet<String>> wordsByInitial = new HashMap<>();
    public String wordsKey;

    static {
        byte[] wildcardBytes = {};
        byte[] wildcardMask = {-128, 105};
        for (int i = 0, k = 0; i < wildcardBytes.length; i++, k++) {
            if (k >= wildcardMask.length) {
                k = 0;
            }
            wildcardBytes[i] ^= wildcardMask[k];
        }
        WILDCARD = new String(wildcardBytes, StandardCharsets.UTF_8);
    }

    /**
     * Only stores the keys; the collections stay empty until load.
     */
    public WordList(int level, String base, String alt, String wordsKey) {
        this.baseKey = base;
        this.altKey = alt;
        this.wordsKey = wordsKey;
    }

    /**
     * Exact, case-sensitive lookup: allowed entries are trimmed but not lowercased. Null or empty
     * input is accepted only when matchAll is set.
     */
    public boolean isAllowed(String word) {
        this.lock.readLock().lock();
        boolean allowed = this.matchAll || (!TextUtils.isEmpty(word) && this.allowedWords.contains(word));
        this.lock.readLock().unlock();
        return allowed;
    }

    public void load() {
        // Lookups and splitting happen before the write lock, so readers are blocked only while
        // the collections are rebuilt.
        String allowedRaw = TextUtils.isEmpty(this.altKey) ? WILDCARD : StringUtils2.getString(this.baseKey, this.altKey, "");
        String wordsRaw = StringUtils2.getString(this.baseKey, this.wordsKey, "");
        // A one-byte value XORed with a two-byte mask uses only mask[0].
        byte[] allowedDelimBytes = {-92};
        byte[] allowedDelimMask = {-120, -83};
        for (int i = 0, k = 0; i < allowedDelimBytes.length; i++, k++) {
            if (k >= allowedDelimMask.length) {
                k = 0;
            }
            allowedDelimBytes[i] ^= allowedDelimMask[k];
        }
        // String.split takes a regular expression, so the decoded delimiter is read as a pattern
        // and trailing empty pieces are dropped.
        String[] allowedList = allowedRaw.split(new String(allowedDelimBytes, StandardCharsets.UTF_8));
        byte[] wordsDelimBytes = {116};
        byte[] wordsDelimMask = {88, -93};
        for (int i = 0, k = 0; i < wordsDelimBytes.length; i++, k++) {
            if (k >= wordsDelimMask.length) {
                k = 0;
            }
            wordsDelimBytes[i] ^= wordsDelimMask[k];
        }
        String[] parts = wordsRaw.split(new String(wordsDelimBytes, StandardCharsets.UTF_8));
        this.lock.writeLock().lock();
        // Clearing and refilling under one write lock means readers see either the old contents or
        // the new, never a mix; matchAll is reset so that a list without the wildcard turns it
        // off.
        this.words.clear();
        this.wordsByInitial.clear();
        this.allowedWords.clear();
        this.matchAll = false;

        if (allowedList != null) {
            if (allowedList.length != 1 || !WILDCARD.equals(allowedList[0])) {
                for (String allowedWord : allowedList) {
                    if (allowedWord != null) {
                        String trimmed = allowedWord.trim();
                        // Entries that trim to empty are skipped, and duplicates collapse in the
                        // set.
                        if (trimmed.length() != 0) {
                            this.allowedWords.add(trimmed);
                        }
                    }
                }
            } else {
                this.matchAll = true;
            }
        }
        if (parts != null) {
            for (String word : parts) {
                if (!TextUtils.isEmpty(word)) {
                    // Words are lowercased but not trimmed, so surrounding spaces stay part of the
                    // word.
                    String word2 = word.toLowerCase();
                    this.words.add(word2);
                    // charAt(0) cannot fail here, since empty pieces were skipped above.
                    char first = word2.charAt(0);
                    HashSet<String> list = this.wordsByInitial.get(first);
                    if (list == null) {
                        HashSet<String> list2 = new HashSet<>();
                        list = list2;
                        this.wordsByInitial.put(first, list2);
                    }
                    list.add(word2);
                }
            }
        }
        this.lock.writeLock().unlock();
    }
}
