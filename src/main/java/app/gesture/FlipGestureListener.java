/*
 * Turns a horizontal fling into a page change on the AnimatedFlipper. A leftward swipe uses the
 * flip animators and shows the next child, and a rightward swipe uses the slide animators and
 * shows the previous one. After either change it posts the flipper's restartRunnable on its
 * handler with a 100 ms delay.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.sliderview.AnimatedFlipper;

public class FlipGestureListener extends GestureDetector.SimpleOnGestureListener {
   public final AnimatedFlipper flipper;

   public FlipGestureListener(AnimatedFlipper flipper) {
       this.flipper = flipper;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2,
                          float velocityX, float velocityY) {
       // Only the x distance past touchSlop counts, and velocity is ignored: a start x of 300, an
       // end x of 200 and a slop of 50 give 100 > 50, so this is a left fling.
       if (e1.getX() - e2.getX() > flipper.touchSlop) {
           // Fling left
           flipper.setOutAnimation(flipper.flipOutAnimator);
           flipper.setInAnimation(flipper.flipInAnimator);
           flipper.showNext();
           flipper.handler.postDelayed(flipper.restartRunnable, 100);
       } else if (e2.getX() - e1.getX() > flipper.touchSlop) {
           // Fling right
           flipper.setOutAnimation(flipper.slideOutAnimator);
           flipper.setInAnimation(flipper.slideInAnimator);
           flipper.showPrevious();
           flipper.handler.postDelayed(flipper.restartRunnable, 100);
       }
       return true;
   }

}
