/*
 * Measures and lays out its children as if the screen density were multiplied by a factor from
 * LayoutUtils.getDpScale, chosen by orientation. Each pass scales the shared DisplayMetrics before
 * calling super and restores the saved values right after, so the change holds only during that
 * pass.
 */
package app.countdown;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plusme.live.R;

import app.remote2.LayoutUtils;

import app.core3.AppManager;

public class DensityScaleLayout extends ConstraintLayout {
    public DensityScaleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        setBackgroundResource(R.drawable.cua);
    }

    // Scales the display metrics and returns the previous density values
    public final Object[] saveAndScaleMetrics() {
        Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, and a null configuration counts as
        // portrait.
        boolean landscape = configuration != null ? configuration.orientation == 2 : false;
        float scale = LayoutUtils.getDpScale(getContext(), landscape);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float oldDensity = metrics.density;
        int oldDpi = metrics.densityDpi;
        float oldScaledDensity = metrics.scaledDensity;
        // This writes into the Resources' own DisplayMetrics, so anything reading them before
        // restoreMetrics sees the scaled values. For density 3.0, dpi 480 and scale 0.9, density
        // and dpi become 2.7 and 432.
        metrics.density *= scale;
        metrics.densityDpi = (int) (oldDpi * scale);
        metrics.scaledDensity *= scale;
        return new Object[]{oldDensity, oldDpi, oldScaledDensity};
    }

    public final void restoreMetrics(Object[] old) {
        // Expects the array from saveAndScaleMetrics in its order: boxed density, dpi and
        // scaledDensity.
        float oldDensity = (float) old[0];
        int oldDpi = (int) old[1];
        float oldScaledDensity = (float) old[2];
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        metrics.density = oldDensity;
        metrics.densityDpi = oldDpi;
        metrics.scaledDensity = oldScaledDensity;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Object[] old = saveAndScaleMetrics();
        super.onLayout(changed, l, t, r, b);
        restoreMetrics(old);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] old = saveAndScaleMetrics();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        restoreMetrics(old);
    }
}
