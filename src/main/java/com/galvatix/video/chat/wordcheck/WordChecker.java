package com.galvatix.video.chat.wordcheck;

import android.text.TextUtils;

import text.sensitive.DefaultWordFilter;
import text.sensitive.ExtendedWordFilter;
import text.sensitive.StrictWordFilter;
import text.sensitive.TextFilter;

/**
 * Checks text that users type for blocked words before it is sent or saved. A text is blocked
 * when the word filter or the homophone filter finds a blocked word in it, or, in a strict check,
 * when the pattern filter does; the second argument names who or what may pass (the filters'
 * whitelist key). True means blocked.
 */
public class WordChecker {

    private static final class Holder {
        static final WordChecker INSTANCE = new WordChecker();
    }

    public static WordChecker getInstance() {
        return Holder.INSTANCE;
    }

    private final TextFilter wordFilter = new DefaultWordFilter();
    private final TextFilter homophoneFilter = new ExtendedWordFilter();
    private final TextFilter strictFilter = new StrictWordFilter();
    private volatile boolean prepared;

    private void prepare() {
        if (prepared) {
            return;
        }
        synchronized (this) {
            if (!prepared) {
                wordFilter.prepare();
                homophoneFilter.prepare();
                strictFilter.prepare();
                prepared = true;
            }
        }
    }

    public boolean check(String text, String whitelist, boolean strict) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        prepare();
        String key = whitelist == null ? "" : whitelist;
        return wordFilter.isBlocked(text, key) || homophoneFilter.isBlocked(text, key)
                || (strict && strictFilter.isBlocked(text, key));
    }

    public boolean check(String text, String whitelist) {
        return check(text, whitelist, false);
    }

    public boolean check(String text) {
        return check(text, "", false);
    }

    public boolean containsSensitive(String text, String whitelist) {
        return check(text, whitelist, false);
    }

    public boolean hasBadWord(String text, String whitelist) {
        return check(text, whitelist, false);
    }

    public boolean containsSensitiveWord(String text) {
        return check(text, "", false);
    }

    public boolean containsSensitiveWord(String text, String whitelist, boolean strict) {
        return check(text, whitelist, strict);
    }

    public boolean containsBlockedWord(String text) {
        return check(text, "", false);
    }

    public boolean containsBannedWord(String text) {
        return check(text, "", false);
    }

    public boolean hasBlockedWord(String text, String whitelist, boolean strict) {
        return check(text, whitelist, strict);
    }
}
