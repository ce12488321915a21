/*
 * Posted task that turns on the refresh spinner and then requests sub-social data through the same
 * static call the pull-to-refresh listener uses.
 */
package app.social.listeners;

import com.beldetia.user.social.fragment.SubSocialFragment;

public class SubSocialRefreshRunnable implements Runnable {
   public final SubSocialFragment fragment;

   public SubSocialRefreshRunnable(SubSocialFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      this.fragment.refreshLayout.setRefreshing(true);
      SubSocialFragment.requestData(this.fragment);
   }
}
