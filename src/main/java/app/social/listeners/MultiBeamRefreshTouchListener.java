/*
 * Turns off the fragment's swipe while a finger goes down, and turns the refresh layout back on
 * when a finger lifts or the gesture is cancelled.
 */
package app.social.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.user.social.fragment.MultiBeamListFra;

public class MultiBeamRefreshTouchListener implements View.OnTouchListener {
   public final MultiBeamListFra fragment;

   public MultiBeamRefreshTouchListener(MultiBeamListFra fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean consumed = true;
      switch(event.getAction()) {
      // Down and pointer-down events are consumed by returning true.
      case 0:
      case 5:
         this.fragment.setSwipeEnabled(false);
         return true;
      case 1:
      case 3:
      case 6:
         // Up, cancel and pointer-up re-enable the layout and then fall through, so like move and
         // outside they return false.
         this.fragment.refreshLayout.setEnabled(true);
         // fall through
      case 2:
      case 4:
      default:
         consumed = false;
         return consumed;
      }
   }
}
