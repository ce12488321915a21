/*
 * Relies only on the platform DisplayCutout API: below Android P it reports no cutout and an empty
 * rectangle list, and allowing the cutout does nothing.
 */
package providers;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.display.cutout.CutoutProvider;

import java.util.ArrayList;
import java.util.List;

// 品牌名为空的设备：按系统的刘海信息判断和取区域
public class BlankBrandCutout implements CutoutProvider {

    @Override
    public boolean hasCutout(Activity activity) {
        // Root window insets are null until the decor view is attached, so an early call returns
        // false.
        return cutout(activity) != null;
    }

    @Override
    public void fetchCutout(Activity activity, RectListener listener) {
        List<Rect> rects = new ArrayList<>();
        DisplayCutout cutout = cutout(activity);
        if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rects.addAll(cutout.getBoundingRects());
        }
        // The listener is called synchronously, with an empty list when there is no cutout.
        listener.onRects(rects);
    }

    @Override
    public void allowCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // SHORT_EDGES lets the window lay out into the cutout area along the short screen
            // edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    private static DisplayCutout cutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
