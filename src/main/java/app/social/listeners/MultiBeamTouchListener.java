/*
 * Any touch on the attached view re-enables the fragment's swipe gesture and returns false, so the
 * event is never consumed and still reaches the view's own handling.
 */
package app.social.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.user.social.fragment.MultiBeamListFra;

public class MultiBeamTouchListener implements View.OnTouchListener {
   public final MultiBeamListFra fragment;

   public MultiBeamTouchListener(MultiBeamListFra fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.fragment.setSwipeEnabled(true);
      return false;
   }
}
