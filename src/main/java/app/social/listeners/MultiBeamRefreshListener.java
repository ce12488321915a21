/*
 * Pull-to-refresh on the multi-beam list reloads its first page and then fetches the beam list
 * again.
 */
package app.social.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.user.social.fragment.MultiBeamListFra;

public class MultiBeamRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final MultiBeamListFra fragment;

   public MultiBeamRefreshListener(MultiBeamListFra fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh() {
      // The scroll listener passes false when paging, so true here is the refresh case.
      this.fragment.loadPage(true);
      this.fragment.fetchBeamList();
   }
}
