package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.dialog6.TextValidator;
import app.session.UserProfile;

/**
 * Small helpers shared by forms and lists: number parsing that tolerates bad input, and a text
 * watcher whose callbacks do nothing unless overridden.
 */
public class BackgroundHelper {

    /** The badge background of the tag on the view; a tag with no badge hides the view. */
    public static void apply(View view, String tag) {
        if (view == null) {
            return;
        }
        int res = UserProfile.getBadgeRes(tag, 1);
        if (res == -1) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setBackgroundResource(res);
    }

    public static void setBackgroundByTag(View view, String tag) {
        apply(view, tag);
    }

    public static void setBadge(View view, long badge) {
        TextValidator.setBadge(view, badge);
    }

    public static int getLevelBackground(long level) {
        return TextValidator.getLevelBackground(level);
    }

    public static int getLevelIcon(long level) {
        return TextValidator.getLevelIcon(level);
    }

    public static String getLevelText(long level) {
        return TextValidator.getLevelText(level);
    }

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
