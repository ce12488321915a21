/*
 * Watches scroll state on a grid of label sub-party items to fetch the next page and to switch
 * scheduled refreshes on or off in the fragment. When scrolling settles with the last item
 * visible, no load running and more data available, it clears the adapter's selection, redraws it
 * and requests the next page for the fragment's cache key from the home page data manager.
 */
package app.listeners3;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.patry.LabelSubPartyCommonFragment;

public class LabelSubPartyScrollListener extends RecyclerView.OnScrollListener {
   public final LabelSubPartyCommonFragment fragment;

   public LabelSubPartyScrollListener(LabelSubPartyCommonFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
      super.onScrollStateChanged(view, state);
      this.fragment.exposurePos = state;
      // State 0 is the idle state, and the cast requires this list to use a GridLayoutManager.
      if (state == 0 && ((GridLayoutManager)view.getLayoutManager()).findLastVisibleItemPosition() == view.getLayoutManager().getItemCount() - 1 && !this.fragment.loading && this.fragment.hasMore) {
         this.fragment.adapter.selectedPosition = 0;
         this.fragment.adapter.notifyDataSetChanged();
         this.fragment.loadPage(HomePageDataMgr.Holder.INSTANCE.getNextPage(this.fragment.buildCacheKey()), 2);
      }

      // Refreshes are scheduled only while idle and turned off during any drag or fling.
      if (state == 0) {
         this.fragment.scheduleRefresh(true);
      } else {
         this.fragment.scheduleRefresh(false);
      }

   }
}
