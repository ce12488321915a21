/*
 * Tells the sub-social fragment to schedule refreshes only while its list is idle, at state 0, and
 * to stop them during any drag or fling.
 */
package app.social.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.social.fragment.SubSocialFragment;

public class SubSocialScrollListener extends RecyclerView.OnScrollListener {
   public final SubSocialFragment fragment;

   public SubSocialScrollListener(SubSocialFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrollStateChanged(RecyclerView view, int state) {
      super.onScrollStateChanged(view, state);
      if (state == 0) {
         this.fragment.scheduleRefresh(true);
      } else {
         this.fragment.scheduleRefresh(false);
      }

   }

   /**
    * Adds nothing beyond the base scroll callback.
    */
   @Override
   public void onScrolled(RecyclerView view, int dx, int dy) {
      super.onScrolled(view, dx, dy);
   }
}
