package gender;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Shows a user's gender on a small badge view: blue for men (1), pink for women (0), yellow
 * otherwise, the colours the search lists use.
 */
public final class GenderViewHelper {

    private GenderViewHelper() {
    }

    public static void bind(View view, int gender) {
        if (view == null) {
            return;
        }
        int color;
        if (gender == 1) {
            color = 0xFF00A9FF;
        } else if (gender == 0) {
            color = 0xFFFF5FB3;
        } else {
            color = 0xFFFFC802;
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(view.getResources().getDisplayMetrics().density * 8.0F);
        background.setColor(color);
        view.setBackground(background);
        view.setVisibility(View.VISIBLE);
    }
}
