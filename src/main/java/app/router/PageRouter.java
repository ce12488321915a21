package app.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.core3.AppManager;

/**
 * Opens one of the app's pages by its number through the app service; a route given as text
 * opens that page when it is a number, else as a link.
 */
public class PageRouter {

    public static void openPage(Context context, int page) {
        AppManager.service.openPage(context, page);
    }

    public static void open(Context context, int page) {
        openPage(context, page);
    }

    public static void open(Context context, String route) {
        if (TextUtils.isEmpty(route)) {
            return;
        }
        if (TextUtils.isDigitsOnly(route)) {
            openPage(context, Integer.parseInt(route));
        } else if (context instanceof Activity) {
            AppManager.service.openLink((Activity) context, route);
        }
    }
}
