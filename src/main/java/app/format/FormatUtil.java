package app.format;

import android.content.res.Resources;

/** Sizes of the items of a row that fills the screen's width. */
public final class FormatUtil {

    private FormatUtil() {
    }

    /**
     * The width of each of columns items in a row totalWidth pixels wide, after the spacing (in dp,
     * shared by the whole row) is taken off.
     */
    public static float computeItemSize(float spacingDp, int totalWidth, int columns) {
        float spacingPx = spacingDp * Resources.getSystem().getDisplayMetrics().density;
        return (totalWidth - spacingPx) / columns;
    }
}
