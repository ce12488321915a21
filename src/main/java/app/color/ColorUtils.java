package app.color;

import java.util.ArrayList;
import java.util.List;

import app.util.ColorParser;

public class ColorUtils {

    /** The colours of a danmaku row: its name, its text and the gradient behind the bubble. */
    public static class GradientColors {
        public final int startColor;
        public final int endColor;
        public final List<Integer> gradientColors = new ArrayList<>();

        public GradientColors(String startColor, String endColor, String[] backgroundColors) {
            this.startColor = ColorParser.parseColor(startColor);
            this.endColor = ColorParser.parseColor(endColor);
            if (backgroundColors != null) {
                for (String color : backgroundColors) {
                    gradientColors.add(ColorParser.parseColor(color));
                }
            }
        }
    }
}
