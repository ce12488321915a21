/*
 * Scans input char by char, buffering ASCII letters and digits into a Latin run and flushing that
 * run before any other char. Whitespace only ends a run, a Han char becomes a pinyin token and
 * anything else an unknown token. The ICU transliterator is built lazily inside the synchronized
 * singleton.
 */
package sort;

import android.icu.text.Transliterator;

import java.util.ArrayList;

// Splits a name into tokens for sorting: runs of Latin letters and digits as they are, each Han
// character as its pinyin, and anything else as an unknown token
public class CharTokenizer {

    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    public static class Token {
        public final int type;
        /**
         * source is the original text and text the sort key; for Latin and unknown tokens the two
         * are equal.
         */
        public final String source;
        public final String text;

        public Token(int type, String source, String text) {
            this.type = type;
            this.source = source;
            this.text = text;
        }
    }

    private static CharTokenizer instance;

    private Transliterator transliterator;

    public static synchronized CharTokenizer getInstance() {
        if (instance == null) {
            instance = new CharTokenizer();
        }
        return instance;
    }

    public ArrayList<Token> tokenize(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // The c < 128 test keeps letters such as é out of Latin runs, so they become unknown
            // tokens.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            // Whitespace is dropped but still splits runs: "ab cd" gives the tokens ab and cd.
            if (Character.isWhitespace(c)) {
                continue;
            }
            String source = String.valueOf(c);
            String pinyin = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? toPinyin(source) : "";
            if (!pinyin.isEmpty()) {
                tokens.add(new Token(PINYIN, source, pinyin));
            } else {
                tokens.add(new Token(UNKNOWN, source, source));
            }
        }
        // Flushes a run that reaches the end of the input.
        if (latin.length() > 0) {
            tokens.add(new Token(LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    // The upper-case pinyin of a Han character, or "" when none can be had
    private synchronized String toPinyin(String han) {
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
            }
            String out = transliterator.transliterate(han).trim();
            // Output equal to the input means nothing was transliterated, so it counts as no
            // pinyin and the char becomes unknown.
            return out.equals(han) ? "" : out;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
