package providers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.display.cutout.CutoutProvider;

import java.util.ArrayList;
import java.util.List;

// Android 9 and later: the system's own display cutout API
public class StandardCutout implements CutoutProvider {

    @Override
    public boolean hasCutout(Activity activity) {
        return displayCutout(activity) != null;
    }

    @Override
    public void fetchCutout(Activity activity, RectListener listener) {
        List<Rect> rects = new ArrayList<>();
        DisplayCutout cutout = displayCutout(activity);
        if (cutout != null) {
            rects.addAll(cutout.getBoundingRects());
        }
        listener.onRects(rects);
    }

    @Override
    public void allowCutout(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    private static DisplayCutout displayCutout(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
