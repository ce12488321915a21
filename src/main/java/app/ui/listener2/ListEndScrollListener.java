/*
 * Pages a RedPacketDialog's RecyclerView. onScrolled records in the dialog's visible flag whether
 * the latest scroll moved down and reached the bottom. When scrolling comes to rest with the last
 * item on screen and that flag set, onScrollStateChanged sets the adapter's loadState to 0,
 * redraws that item and calls loadData. Any scroll event that does not reach the bottom clears the
 * flag, so stopping at the end after an upward scroll loads nothing.
 */
package app.ui.listener2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.request.RedPacketDialog;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ListEndScrollListener extends RecyclerView.OnScrollListener {
   public final RedPacketDialog host;

   public ListEndScrollListener(RedPacketDialog dialog) {
      this.host = dialog;
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // XOR-decodes obfuscated strings; the results are not used
      byte[] digest = new byte[0];
      byte[] key = new byte[]{117, -29};
      for (int i = 0, k = 0; i < digest.length; i++, k++) {
         if (k >= key.length) {
            k = 0;
         }
         digest[i] ^= key[k];
      }
      new String(digest, StandardCharsets.UTF_8);
      byte[] secondDigest = new byte[0];
      byte[] secondKey = new byte[]{69, -122};
      for (int i = 0, k = 0; i < secondDigest.length; i++, k++) {
         if (k >= secondKey.length) {
            k = 0;
         }
         secondDigest[i] ^= secondKey[k];
      }
      new String(secondDigest, StandardCharsets.UTF_8);
      // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once, when scrolling stops,
      // rather than on every scroll frame.
      if (newState == 0) {
         // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of it;
         // any other manager throws ClassCastException here.
         int lastVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
         // Both checks are needed: the last item can be on screen after an upward scroll, and that
         // leaves visible false.
         if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1 && this.host.visible) {
            this.host.adapter.loadState = 0;
            this.host.adapter.notifyItemChanged(lastVisibleItem);
            this.host.loadData();
         }
      }
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      byte[] digest = new byte[0];
      XorCodec codec = CryptoTables.tableL;
      codec.decode(digest, new byte[0]);
      codec.decode(new byte[0], new byte[0]);
      codec.decode(new byte[0], new byte[0]);
      // canScrollVertically(1) is false once the list cannot move further down, and dy > 0 limits
      // the check to downward scrolls.
      if (dy > 0 && !recyclerView.canScrollVertically(1)) {
         this.host.visible = true;
      } else {
         this.host.visible = false;
      }
   }
}
