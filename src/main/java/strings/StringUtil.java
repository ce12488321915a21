package strings;

import android.text.TextUtils;

/** Checks on the text of a chat message. */
public final class StringUtil {

    private StringUtil() {
    }

    /** A sent message with text gets the chat's system tip after it. */
    public static boolean shouldShowTip(String content) {
        return !TextUtils.isEmpty(content);
    }
}
