/*
 * Handles double taps on a ZoomImageView by toggling between its medium scale and its initial
 * scale around the tap point. The zoom runs through a ZoomRunnable posted to the view.
 */
package app.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener {
   public final ZoomImageView view;

   public DoubleTapZoomListener(ZoomImageView view) {
      this.view = view;
   }

   @Override
   public boolean onDoubleTap(MotionEvent event) {
      // While a zoom is in progress, the tap is consumed without starting another.
      if (this.view.isZooming) {
         return true;
      } else {
         float x = event.getX();
         float y = event.getY();
         float scale = this.view.getScale();
         if (scale < this.view.mediumScale) {
            // Below mediumScale the image zooms in to it; at or above it, the image returns to
            // initialScale. The 16 ms delay is about one frame at 60 fps.
            this.view.postDelayed(this.view.new ZoomRunnable(this.view.mediumScale, x, y), 16L);
            this.view.isZooming = true;
         } else {
            this.view.postDelayed(this.view.new ZoomRunnable(this.view.initialScale, x, y), 16L);
            this.view.isZooming = true;
         }

         return true;
      }
   }
}
