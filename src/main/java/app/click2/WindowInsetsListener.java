/*
 * Records the top system-window inset into the shared adjuster each time insets are applied to its
 * view, and passes the insets on unchanged.
 */
package app.click2;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final SoftKeyboardAdjuster adjuster;

    public WindowInsetsListener(SoftKeyboardAdjuster adjuster) {
        this.adjuster = adjuster;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets){
        adjuster.statusBarTop = insets.getSystemWindowInsetTop();
        return insets;
    };
}
