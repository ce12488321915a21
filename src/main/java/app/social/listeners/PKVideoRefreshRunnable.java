/*
 * Posted task that shows the refresh spinner first and then reloads the PK video list, so the
 * indicator is already visible as loading starts.
 */
package app.social.listeners;

import com.beldetia.user.social.fragment.PKVideoListFra;

public class PKVideoRefreshRunnable implements Runnable {
   public final PKVideoListFra fragment;

   public PKVideoRefreshRunnable(PKVideoListFra fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      this.fragment.refreshLayout.setRefreshing(true);
      this.fragment.loadPage(true);
   }
}
