/*
 * Pull-to-refresh on the PK video list reloads its first page, passing true where the scroll
 * listener passes false for paging.
 */
package app.social.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.user.social.fragment.PKVideoListFra;

public class PKVideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final PKVideoListFra fragment;

   public PKVideoRefreshListener(PKVideoListFra fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh() {
      this.fragment.loadPage(true);
   }
}
