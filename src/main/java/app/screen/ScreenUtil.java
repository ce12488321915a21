package app.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen size and density conversions. */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A size given in dp, in pixels of this screen, rounded. */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** A size in image pixels scaled by the screen density, as it shows at its natural size. */
    public static int scaleDimension(Context context, int size) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(size * metrics.density);
    }
}
