package providers;

import android.app.Activity;
import android.graphics.Rect;

import app.display.cutout.CutoutProvider;

import java.util.ArrayList;
import java.util.List;

// Devices with no known cutout API before Android 9: no cutout is reported
public class FallbackCutout implements CutoutProvider {

    @Override
    public boolean hasCutout(Activity activity) {
        return false;
    }

    @Override
    public void fetchCutout(Activity activity, RectListener listener) {
        listener.onRects(new ArrayList<Rect>());
    }

    @Override
    public void allowCutout(Activity activity) {
        // nothing to allow without a cutout
    }
}
