/*
 * Pages the multi-beam grid. When scrolling stops at the last item, no load is running and more
 * data exists, it resets the adapter's selection, redraws it and loads the next page. Every state
 * change also tells the fragment whether to schedule refreshes, which is true only while idle.
 */
package app.social.listeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.social.fragment.MultiBeamListFra;

public class MultiBeamScrollListener extends RecyclerView.OnScrollListener {
   public final MultiBeamListFra fragment;

   public MultiBeamScrollListener(MultiBeamListFra fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrollStateChanged(RecyclerView view, int state) {
      super.onScrollStateChanged(view, state);
      // State 0 is idle, and the cast requires a GridLayoutManager on this list.
      if (state == 0 && ((GridLayoutManager)view.getLayoutManager()).findLastVisibleItemPosition() == view.getLayoutManager().getItemCount() - 1 && !this.fragment.loading && this.fragment.hasMore) {
         this.fragment.beamAdapter.selectedPosition = 0;
         this.fragment.beamAdapter.notifyDataSetChanged();
         this.fragment.loadPage(false);
      }

      if (state == 0) {
         this.fragment.scheduleRefresh(true);
      } else {
         this.fragment.scheduleRefresh(false);
      }

   }
}
