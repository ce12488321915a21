package providers;

import android.app.Activity;
import android.graphics.Rect;

import app.display.cutout.CutoutProvider;

import java.util.ArrayList;
import java.util.List;

// Oppo devices before Android 9: the notch is a system feature, centred at the top of the screen
public class OppoCutout implements CutoutProvider {
    public static final String FEATURE = "com.oppo.feature.screen.heteromorphism";
    public static final int NOTCH_WIDTH = 324;
    public static final int NOTCH_HEIGHT = 80;

    @Override
    public boolean hasCutout(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(FEATURE);
    }

    @Override
    public void fetchCutout(Activity activity, RectListener listener) {
        List<Rect> rects = new ArrayList<>();
        if (hasCutout(activity)) {
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int left = (screenWidth - NOTCH_WIDTH) / 2;
            rects.add(new Rect(left, 0, left + NOTCH_WIDTH, NOTCH_HEIGHT));
        }
        listener.onRects(rects);
    }

    @Override
    public void allowCutout(Activity activity) {
        // the content always reaches into the notch on these devices
    }
}
