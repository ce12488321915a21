package ui.window;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

/**
 * Window and system UI utilities
 */
public class WindowUtils {

    /**
     * Apply system window insets automatically
     * @param activity Target activity
     */
    public static void applySystemWindowInsets(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Apply fitsSystemWindows to prevent content from being drawn behind system bars
                child.setFitsSystemWindows(true);
                
                ViewGroup container = (ViewGroup) child;
                container.setClipToPadding(true);
            }
        }
    }

    /**
     * Darken a color by the given amount
     * @param color Source color
     * @param alpha Darkening amount (0-255)
     * @return Opaque darkened color
     */
    public static int applyAlphaToColor(@ColorInt int color, int alpha) {
        if (alpha == 0) {
            return color;
        }

        float opacity = 1.0f - (alpha / 255.0f);
        int b = (int) (((color & 0xff) * opacity) + 0.5);
        int g = (int) ((((color >> 8) & 0xff) * opacity) + 0.5);
        int r = (int) ((((color >> 16) & 0xff) * opacity) + 0.5);

        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
