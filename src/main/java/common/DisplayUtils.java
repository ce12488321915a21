package common;

import android.view.Display;
import android.view.Surface;

/** The default display of the device, kept by the engine, and its rotation in degrees. */
public final class DisplayUtils {
    public static Display display;

    private DisplayUtils() {
    }

    /** The rotation of the display in degrees (0, 90, 180 or 270); 0 while no display is known. */
    public static int getDisplayRotation() {
        if (display == null) {
            return 0;
        }
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
