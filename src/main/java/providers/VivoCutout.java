package providers;

import android.app.Activity;
import android.graphics.Rect;

import app.display.cutout.CutoutProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// Vivo devices before Android 9: the notch is reported by the system's FtFeature class
public class VivoCutout implements CutoutProvider {
    public static final int FEATURE_NOTCH = 0x20;
    public static final int NOTCH_WIDTH_DP = 100;
    public static final int NOTCH_HEIGHT_DP = 27;

    @Override
    public boolean hasCutout(Activity activity) {
        try {
            Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
            Method method = feature.getMethod("isFeatureSupport", int.class);
            return (Boolean) method.invoke(feature, FEATURE_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void fetchCutout(Activity activity, RectListener listener) {
        List<Rect> rects = new ArrayList<>();
        if (hasCutout(activity)) {
            float density = activity.getResources().getDisplayMetrics().density;
            int width = (int) (NOTCH_WIDTH_DP * density);
            int height = (int) (NOTCH_HEIGHT_DP * density);
            int left = (activity.getResources().getDisplayMetrics().widthPixels - width) / 2;
            rects.add(new Rect(left, 0, left + width, height));
        }
        listener.onRects(rects);
    }

    @Override
    public void allowCutout(Activity activity) {
        // the content always reaches into the notch on these devices
    }
}
