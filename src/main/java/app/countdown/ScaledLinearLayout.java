/*
 * Gives a LinearLayout scaled density during its own measure and layout passes, using a factor
 * from LayoutUtils.getDpScale chosen by whether the application configuration is landscape. Each
 * pass saves the shared DisplayMetrics values, multiplies them, lets LinearLayout run, then puts
 * the saved values back, so only work done inside the pass sees the change. The array returned by
 * scaleDisplayMetrics carries the originals and must be handed unchanged to restoreDisplayMetrics
 * afterwards.
 */
package app.countdown;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

import app.core3.AppManager;
import app.remote2.LayoutUtils;

public class ScaledLinearLayout extends LinearLayout {

    public ScaledLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passing zero as both default style attribute and style resource leaves only the XML
        // attributes and the background below to style the view.
        super(context, attrs, 0, 0);
        setBackgroundResource(R.drawable.cua);
    }

    // Scales the shared display metrics and returns the original values for restoring them later.
    public final Object[] scaleDisplayMetrics() {
        Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
        // A null configuration is treated as portrait; the orientation is the application's, not
        // this view's own context.
        boolean isLandscape = configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        float scaleFactor = LayoutUtils.getDpScale(getContext(), isLandscape);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float origDensity = metrics.density;
        int origDensityDpi = metrics.densityDpi;
        float origScaledDensity = metrics.scaledDensity;

        // These fields belong to the DisplayMetrics shared by the context's Resources, so anything
        // reading them before the restore gets scaled values. With densityDpi 320 and factor 1.1
        // the product 352.00003 truncates to 352.
        metrics.density = origDensity * scaleFactor;
        metrics.densityDpi = (int) (origDensityDpi * scaleFactor);
        metrics.scaledDensity = origScaledDensity * scaleFactor;

        // Order matters: density, densityDpi, scaledDensity, boxed as Float, Integer, Float.
        return new Object[]{origDensity, origDensityDpi, origScaledDensity};
    }

    /**
     * The argument must be the untouched array from scaleDisplayMetrics; other lengths or element
     * types throw. Restoring saved values instead of dividing by the factor keeps the truncated
     * dpi exact.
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
        Object[] values = scaleDisplayMetrics();
        super.onLayout(changed, left, top, right, bottom);
        restoreDisplayMetrics(values);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scale first so LinearLayout's measuring of dp-based sizes uses the scaled density, then
        // restore so later code sees the real metrics.
        Object[] values = scaleDisplayMetrics();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        restoreDisplayMetrics(values);
    }
}
