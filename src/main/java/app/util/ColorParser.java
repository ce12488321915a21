package app.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

/** Reads the colour strings that the server sends, such as "#FF8800" or "#FF8800,#FF0088". */
public class ColorParser {

    /** Stands for a colour that the text does not hold. */
    public static final int MISSING = -10;

    public static int parse(String color) {
        return parseColorOrDefault(color, Color.TRANSPARENT);
    }

    public static int parseColor(String color) {
        return parseColorOrDefault(color, Color.TRANSPARENT);
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * The two colours of a gradient, split at the comma. An end that is absent or unreadable is
     * MISSING; with sameWhenSingle a lone first colour stands for both ends.
     */
    public static Pair<Integer, Integer> parseColorPair(String colors, boolean sameWhenSingle) {
        int first = MISSING;
        int second = MISSING;
        if (!TextUtils.isEmpty(colors)) {
            String[] parts = colors.split(",");
            first = parseColorOrDefault(parts[0], MISSING);
            if (parts.length > 1) {
                second = parseColorOrDefault(parts[1], MISSING);
            }
        }
        if (sameWhenSingle && second == MISSING) {
            second = first;
        }
        return Pair.create(first, second);
    }
}
