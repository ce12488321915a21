package app.view.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Small changes to views and windows that the keyboard-aware layouts make.
 */
public final class ViewSetter {

    private ViewSetter() {
    }

    /**
     * Whether the activity's window draws under a translucent status bar.
     */
    public static boolean isTranslucent(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * Gives the view the height, in pixels, and lays it out again when the height changed.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return;
        }
        if (params.height != height) {
            params.height = height;
            view.requestLayout();
        }
    }
}
