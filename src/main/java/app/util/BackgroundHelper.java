package app.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Small helpers shared by forms and lists: number parsing that tolerates bad input, and a text
 * watcher whose callbacks do nothing unless overridden.
 */
public class BackgroundHelper {

    /**
     * Parses numbers from user or server text; empty, malformed or out-of-range text gives 0.
     */
    public static class SafeParser {

        public static int parseInt(String text) {
            if (text == null) {
                return 0;
            }
            try {
                return Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public static long parseLong(String text) {
            if (text == null) {
                return 0L;
            }
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
    }

    /**
     * A TextWatcher for subclasses that need only some of its callbacks.
     */
    public abstract static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
