/*
 * Holds pixel sizes for 2dp and 1dp, computed once at class load. The field initializers run
 * before the static block, so dpTwo is already set when it is halved.
 */
package app.dynamic.view;

import app.util3.ScreenUtils;

public class DimenConstants {

    public static final float dpTwo = ScreenUtils.dpToPixelsRounded(2f);

    public static final float dpOne = ScreenUtils.dpToPixelsRounded(1f);

    public static final float halfOfDpTwo;

    public static final float halfOfTwoDp;

    public static final float dpFour;

    static {
        float twoDp = ScreenUtils.dpToPixelsRounded(2f);
        halfOfDpTwo = dpTwo / 2f;
        halfOfTwoDp = twoDp / 2f;
        // Doubles the rounded 2dp size, so the result can differ from rounding 4dp directly.
        dpFour = twoDp * 2f;
    }

}
