/*
 * Scrolls the social fragment to a pending tab once and then clears it, so running again without a
 * new tab does nothing.
 */
package app.social.listeners;

import com.beldetia.user.social.fragment.SocialFragment;

public class SocialTabRunnable implements Runnable {
   public final SocialFragment fragment;

   public SocialTabRunnable(SocialFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if (this.fragment.currentTab != null) {
         this.fragment.scrollToTab(this.fragment.currentTab);
         this.fragment.currentTab = null;
      }

   }
}
