/*
 * Loads the next page of fans when the list comes to rest at its last item. Loading is skipped
 * while a request is in flight or no more data remains.
 */
package app.vcall;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteFansFra;

public class VcallInviteFansScrollListener extends RecyclerView.OnScrollListener {

    public final VcallInviteFansFra fragment;

    public VcallInviteFansScrollListener(VcallInviteFansFra vcallInviteFansFra) {
        this.fragment = vcallInviteFansFra;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // State 0 is RecyclerView's idle state. The check fires only when scrolling stops with the
        // final item visible, and it requires a LinearLayoutManager.
        if (i == 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
            boolean z = true;
            // Prevents overlapping requests and requests past the end of the data.
            if (this.fragment.loading || !this.fragment.hasMore) {
                z = false;
            }
            if (z) {
                VcallInviteFansFra vcallInviteFansFra = this.fragment;
                // The page is advanced before loadFans so the call fetches the following page.
                vcallInviteFansFra.page++;
                this.fragment.loadFans();
            }
        }
    }
}
