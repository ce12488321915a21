/*
 * Makes this FrameLayout measure and lay out its children as if the screen density were multiplied
 * by a factor from LayoutUtils.getDpScale, which is picked by the app-wide orientation. Around
 * each onMeasure and onLayout pass it scales the shared DisplayMetrics, runs the normal
 * FrameLayout logic against the scaled values, then writes the saved originals back. Dp-based
 * sizes resolved during those passes come out scaled, while the rest of the app sees normal
 * metrics afterwards. scaleDisplayMetrics and restoreDisplayMetrics must be called as a pair, in
 * that order, with the array the first returns.
 */
package app.countdown;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

import app.core3.AppManager;
import app.remote2.LayoutUtils;

public class ScaledFrameLayout extends FrameLayout {

    public ScaledFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Zero for both the default style attribute and the default style resource means only the
        // XML attributes and the background set below style this view.
        super(context, attrs, 0, 0);
        setBackgroundResource(R.drawable.cua);
    }

    // Scales the shared display metrics and returns the original values for restoring them later.
    public final Object[] scaleDisplayMetrics() {
        Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
        // Orientation comes from the application context's configuration, not this view's, and a
        // null configuration counts as portrait.
        boolean isLandscape = configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        float scaleFactor = LayoutUtils.getDpScale(getContext(), isLandscape);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float origDensity = metrics.density;
        int origDensityDpi = metrics.densityDpi;
        float origScaledDensity = metrics.scaledDensity;

        // The DisplayMetrics object is shared through Resources, so these writes are seen by every
        // reader until restoreDisplayMetrics runs. For example, density 3.0, densityDpi 480 and
        // factor 0.9 give 2.7 and 432; the int cast truncates any fractional dpi product.
        metrics.density = origDensity * scaleFactor;
        metrics.densityDpi = (int) (origDensityDpi * scaleFactor);
        metrics.scaledDensity = origScaledDensity * scaleFactor;

        // The originals are boxed as Float, Integer, Float in this order, and
        // restoreDisplayMetrics unboxes them by position.
        return new Object[]{origDensity, origDensityDpi, origScaledDensity};
    }

    /**
     * Expects exactly the array returned by scaleDisplayMetrics; a shorter array or different
     * element types fail with an index or cast exception. Writing back the saved values, not
     * dividing by the factor, avoids drift from the truncated dpi.
     */
    public final void restoreDisplayMetrics(Object[] values) {
        float origDensity = (float) values[0];
        int origDensityDpi = (int) values[1];
        float origScaledDensity = (float) values[2];

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        metrics.density = origDensity;
        metrics.densityDpi = origDensityDpi;
        metrics.scaledDensity = origScaledDensity;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The scaling must wrap the super call so child layout code that reads density sees the
        // scaled values, and the restore right after keeps the change from outliving this pass.
        Object[] values = scaleDisplayMetrics();
        super.onLayout(changed, left, top, right, bottom);
        restoreDisplayMetrics(values);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] values = scaleDisplayMetrics();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        restoreDisplayMetrics(values);
    }
}
