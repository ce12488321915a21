/*
 * Sets badgeContainer's width to a given fraction of the badge's natural width, computed when the
 * runnable runs.
 */
package app.dialog3;

import android.view.View;
import android.view.ViewGroup;

public final class WidthScaleRunnable implements Runnable {
    public final CountdownBadgeView view;
    public final float ratio;

    public WidthScaleRunnable(CountdownBadgeView view, float ratio) {
        this.view = view;
        this.ratio = ratio;
    }

    // Measures the badge and sizes the bar to the given fraction of its width.
    @Override
    public final void run() {
        // Both specs use AT_MOST with 1073741823, the largest size a MeasureSpec can hold, so the
        // badge measures to its content with practically no limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
        float width = view.getMeasuredWidth() * ratio;
        ViewGroup.LayoutParams layoutParams = view.badgeContainer.getLayoutParams();
        // The cast truncates, so 301 px at ratio 0.5 gives 150.5 and a width of 150.
        layoutParams.width = (int) width;
        view.badgeContainer.setLayoutParams(layoutParams);
    }
}
