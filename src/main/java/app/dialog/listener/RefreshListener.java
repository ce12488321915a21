/*
 * Observes timer state for the VIP level fragment and acts only on state 0. It then refreshes the
 * fragment's state and item list and tells the gear adapter, when present, that all its data
 * changed.
 */
package app.dialog.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.live.chat.VipLevelFragment;
import app.timer.state.StateObserver;
import app.timer.state.TimerStateManager;

public final class RefreshListener implements StateObserver {
    public final /* synthetic */ VipLevelFragment fragment;

    public /* synthetic */ RefreshListener(VipLevelFragment vipLevelFragment){
        this.fragment = vipLevelFragment;
    }

    @Override
    public final void onStateUpdate(TimerStateManager timerStateManager) {
        if (timerStateManager.getState() == 0) {
            fragment.refreshState();
            fragment.refreshItems();
            RecyclerView.Adapter adapter = fragment.gearAdapter;
            if (adapter != null) {
                // The adapter is notified last, so it redraws from the items just refreshed.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
