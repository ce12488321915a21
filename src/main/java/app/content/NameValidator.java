/*
 * Checks a display name after trimming and normalising it: it must be 2 to 20 characters long,
 * must not match TextValidator's pattern, and must contain no word that WordChecker blocks.
 */
package app.content;

import app.dialog15.DebugFlags;
import app.dialog6.TextValidator;

import com.galvatix.video.chat.wordcheck.WordChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameValidator {

    // Returns 0 if valid, 1 if too short, 2 if too long, 3 if rejected by the pattern or the word filter.
    public static int validate(String raw) {

        int failCode = 1;
        // raw must be non-null, and trimming happens before normalize.
        String cleaned = DebugFlags.normalize(raw.trim());

        boolean seeded = TextValidator.enabled;

        // Counts UTF-16 chars, so length equals cleaned.length(); e.g. a 21-char name returns 2.
        int length = 0;
        for (int i = 0; i < cleaned.length(); ++i) {
            char ch = cleaned.charAt(i);
            ++length;
        }
        if (length < 2) {
            return failCode;
        } else if (length > 20) {
            return 2;
        } else {
            // The pattern is recompiled from TextValidator on each call.
            Matcher blocked = Pattern.compile(TextValidator.pattern.toString()).matcher(cleaned);
            // The ternary yields failCode only when the pattern does not match and no blocked word
            // is found. Every other case yields 0, and the name is rejected with 3.
            if (((!blocked.matches() && !WordChecker.getInstance().hasBlockedWord(cleaned, "", true)) ? failCode : 0) == 0) {
                return 3;
            }
        }
        return 0;
    }
}
