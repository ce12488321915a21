// Small working replacement for the Sobot customer-service SDK's SobotDialogBaseActivity
// (com.sobot.chat.activity.base), which no registry serves: the base of the customer-service pages shown
// as a dialog. n0 (the shrunk name the app calls) keeps a view's content clear of a display cutout.
package com.sobot.chat.activity.base;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public abstract class SobotDialogBaseActivity extends SobotBaseActivity {

    public static void n0(Activity activity, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            view.setPadding(view.getPaddingLeft() + cutout.getSafeInsetLeft(), view.getPaddingTop(),
                    view.getPaddingRight() + cutout.getSafeInsetRight(), view.getPaddingBottom());
        }
    }
}
