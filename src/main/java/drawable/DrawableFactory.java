/*
 * Builds GradientDrawable backgrounds from color strings. buildGradient resolves two colors,
 * preferring a combined pair string and falling back to separate from and to colors. The public
 * builders add orientation and corner rounding on top of that. A parsed value of -10 marks a
 * missing color: a missing first color triggers the fallback, and a missing second one turns the
 * gradient into a solid fill of the first.
 */
package drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;

import java.nio.charset.StandardCharsets;

import app.util.ColorParser;

import app.util3.ScreenUtils;

/**
 *
 * 用代码生成一些drawable
 *
 */

public class DrawableFactory {

    /**
     * Example: if parse yields (-10, blue), both ends are re-parsed from fromColor and toColor, so
     * the blue is discarded; if it yields (red, -10), the result is red to red.
     */
    public static GradientDrawable buildGradient(String parse, GradientDrawable.Orientation orientation, String fromColor, String toColor) {
        Pair<Integer, Integer> gradient;
        if (!TextUtils.isEmpty(parse)) {
            gradient = ColorParser.parseColorPair(parse, false);
        } else {
            gradient = Pair.create(ColorParser.parseColor(fromColor), ColorParser.parseColor(toColor));
        }
        boolean singleColor = false;
        int leftColor = gradient.first;
        int rightColor = gradient.second;
        // -10 stands for a missing color
        if (leftColor == -10) {
            leftColor = ColorParser.parseColor(fromColor);
            rightColor = ColorParser.parseColor(toColor);
        } else if (rightColor == -10) {
            singleColor = true;
        }
        if (orientation == null) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        GradientDrawable drawable;
        if (singleColor) {
            drawable = new GradientDrawable(orientation, new int[]{leftColor, leftColor});
        } else {
            drawable = new GradientDrawable(orientation, new int[]{leftColor, rightColor});
        }
        return drawable;
    }

    public static Drawable createGradientDrawable(String fromTo, float radius, GradientDrawable.Orientation orientation, String fromColor, String toColor) {
        GradientDrawable drawable = buildGradient(fromTo, orientation, fromColor, toColor);
        // Radius is given in dp and converted to rounded pixels.
        drawable.setCornerRadius(ScreenUtils.dpToPixelsRounded(radius));
        return drawable;
    }

    /**
     * Always vertical. The pair is parsed with the true flag, unlike buildGradient, and the
     * fallback colors are fixed strings rather than arguments.
     */
    public static Drawable createColorDrawable(String fromTo, float radius) {
        Pair<Integer, Integer> gradient;
        if (!TextUtils.isEmpty(fromTo)) {
            gradient = ColorParser.parseColorPair(fromTo, true);
        } else {
            // With no pair string, both default colors are built by XORing byte tables with a
            // repeating two-byte mask and parsed with Color.parseColor, which throws
            // IllegalArgumentException on text it cannot parse.
            byte[] fromData = {-87, -13, -52, -12, -53, -125, -69, -13, -52};
            byte[] fromMask = {-118, -75};
            for (int i = 0, j = 0; i < fromData.length; i++, j++) {
                if (j >= fromMask.length) {
                    j = 0;
                }
                fromData[i] ^= fromMask[j];
            }
            Integer fromColor = Color.parseColor(new String(fromData, StandardCharsets.UTF_8));
            byte[] toData = {55, -18, 82, -97, 37, -100, 38, -18, 82};
            byte[] toMask = {20, -88};
            for (int i = 0, j = 0; i < toData.length; i++, j++) {
                if (j >= toMask.length) {
                    j = 0;
                }
                toData[i] ^= toMask[j];
            }
            gradient = Pair.create(fromColor, Color.parseColor(new String(toData, StandardCharsets.UTF_8)));
        }
        boolean singleColor = false;
        int leftColor = gradient.first;
        int rightColor = gradient.second;
        // -10 stands for a missing color
        if (leftColor == -10) {
            // A missing first color replaces both ends with another built-in pair, built the same
            // way.
            byte[] leftData = {-45, -10, -74, -15, -79, -122, -63, -10, -74};
            byte[] leftMask = {-16, -80};
            for (int i = 0, j = 0; i < leftData.length; i++, j++) {
                if (j >= leftMask.length) {
                    j = 0;
                }
                leftData[i] ^= leftMask[j];
            }
            leftColor = Color.parseColor(new String(leftData, StandardCharsets.UTF_8));
            byte[] rightData = {-46, -61, -73, -78, -64, -79, -61, -61, -73};
            byte[] rightMask = {-15, -123};
            for (int i = 0, j = 0; i < rightData.length; i++, j++) {
                if (j >= rightMask.length) {
                    j = 0;
                }
                rightData[i] ^= rightMask[j];
            }
            rightColor = Color.parseColor(new String(rightData, StandardCharsets.UTF_8));
        } else if (rightColor == -10) {
            singleColor = true;
        }
        GradientDrawable drawable;
        if (singleColor) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{leftColor, leftColor});
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{leftColor, rightColor});
        }
        drawable.setCornerRadius(ScreenUtils.dpToPixelsRounded(radius));
        return drawable;
    }

    /** One solid colour with rounded corners, for colours that a config already holds as numbers. */
    public static Drawable createColorDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
        drawable.setCornerRadius(ScreenUtils.dpToPixelsRounded(radius));
        return drawable;
    }

    /**
     * Returns the text before the first one-character separator, or defaultValue for null or empty
     * input. Because String.split drops trailing empty strings, input made only of separators
     * gives an empty array, which is why the length is checked.
     */
    public static String firstToken(String str, String defaultValue) {
        if (!TextUtils.isEmpty(str)) {
            byte[] separator = {20};
            byte[] mask = {56, -101};
            for (int i = 0, j = 0; i < separator.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                separator[i] ^= mask[j];
            }
            // String.split treats the separator as a regular expression.
            String[] tokens = str.split(new String(separator, StandardCharsets.UTF_8));
            if (tokens.length >= 1) {
                return tokens[0];
            }
        }
        return defaultValue;
    }

    /**
     * Corners follow GradientDrawable's top-left, top-right, bottom-right, bottom-left order as x
     * and y pairs, so only the bottom corners are rounded. The radius is used as given, without
     * the dp conversion the other builders apply.
     */
    public static Drawable createGradientRadii(String fromTo, float radius, String fromColor, String toColor) {
        GradientDrawable drawable = buildGradient(fromTo, GradientDrawable.Orientation.LEFT_RIGHT, fromColor, toColor);
        drawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius});
        return drawable;
    }
}
