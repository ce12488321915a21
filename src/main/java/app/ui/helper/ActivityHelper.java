package app.ui.helper;

import android.app.Activity;

import app.util.AppUtils;

/**
 * Readies a page before it sends what was typed in it: the soft keyboard is closed.
 */
public class ActivityHelper {

    public static void handle(Activity activity) {
        AppUtils.hideKeyboard(activity);
    }
}
