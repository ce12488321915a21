package app.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Takes the soft keyboard away from a view that is going away or is done with input.
 */
public final class ViewCleaner {
    /**
     * A change of the visible height smaller than this is not the keyboard showing or hiding.
     */
    public static final float MIN_KEYBOARD_HEIGHT_DP = 80f;

    private ViewCleaner() {
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * Hides the keyboard and takes the focus from the view.
     */
    public static void clean(View view) {
        if (view == null) {
            return;
        }
        hideSoftInput(view);
        view.clearFocus();
    }

    public static int getMinKeyboardHeight(Context context) {
        return Math.round(MIN_KEYBOARD_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }
}
