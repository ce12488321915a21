package dimen;

import android.content.Context;
import android.content.res.Resources;

/** Converts dp to pixels, and sizes the columns of a row that fills a given width. */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The width in pixels of each of columns columns in totalWidth pixels, less spacingDp of spacing in all. */
    public static int computeColumnWidth(float spacingDp, int totalWidth, int columns) {
        float spacingPx = spacingDp * Resources.getSystem().getDisplayMetrics().density;
        return Math.round((totalWidth - spacingPx) / columns);
    }
}
