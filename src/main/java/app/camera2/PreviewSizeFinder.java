package app.camera2;

import android.util.Size;

/** Picks the camera output size that best fits a wanted preview size. */
public class PreviewSizeFinder {

    /**
     * The smallest size of the wanted aspect ratio that covers the wanted size; without one, the
     * size nearest to it. The camera's sizes are landscape, so the wanted size is compared that way.
     */
    public static Size chooseOptimalSize(Size[] choices, int width, int height) {
        int wantWidth = Math.max(width, height);
        int wantHeight = Math.min(width, height);
        if (choices == null || choices.length == 0) {
            return new Size(wantWidth, wantHeight);
        }
        Size covering = null;
        Size nearest = choices[0];
        long nearestDiff = Long.MAX_VALUE;
        for (Size size : choices) {
            boolean sameRatio = (long) size.getWidth() * wantHeight == (long) size.getHeight() * wantWidth;
            if (sameRatio && size.getWidth() >= wantWidth && size.getHeight() >= wantHeight
                    && (covering == null || (long) size.getWidth() * size.getHeight()
                    < (long) covering.getWidth() * covering.getHeight())) {
                covering = size;
            }
            long diff = Math.abs((long) size.getWidth() - wantWidth) + Math.abs((long) size.getHeight() - wantHeight);
            if (diff < nearestDiff) {
                nearestDiff = diff;
                nearest = size;
            }
        }
        return covering != null ? covering : nearest;
    }
}
