/*
 * Loads more of a RedPacketSendDialog's list when the user scrolls to the end. onScrolled stores
 * in loadingFlag whether the last scroll went down and hit the bottom. An idle state with the last
 * item visible and that flag set resets the adapter's loadState to 0, redraws the item and calls
 * loadBonusList.
 */
package app.ui.listener2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.request.RedPacketSendDialog;

public class ListEndScrollListenerAlt extends RecyclerView.OnScrollListener {
   public final RedPacketSendDialog host;

   public ListEndScrollListenerAlt(RedPacketSendDialog dialog) {
      this.host = dialog;
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // State 0 is SCROLL_STATE_IDLE, and the cast below requires a LinearLayoutManager.
      if (newState == 0) {
         int lastVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
         if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1 && this.host.loadingFlag) {
            this.host.recyclerAdapter.loadState = 0;
            this.host.recyclerAdapter.notifyItemChanged(lastVisibleItem);
            this.host.loadBonusList();
         }
      }
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // Every scroll that is not downward, or that still leaves room below, clears the flag.
      if (dy > 0 && !recyclerView.canScrollVertically(1)) {
         this.host.loadingFlag = true;
      } else {
         this.host.loadingFlag = false;
      }
   }
}
