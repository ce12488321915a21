/*
 * Forwards candidate points found by ZXing during decoding to a ViewfinderView. Each point is
 * posted onto the view's thread so the view is only touched there, and a null viewfinder makes the
 * callback do nothing.
 */
package qrcard;

import com.beldetia.user.lib_zxing.view.ViewfinderView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    public final ViewfinderView viewfinder;

    public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        if (viewfinder != null) {
            viewfinder.post(() -> viewfinder.addPossibleResultPoint(point));
        }
    }

}
