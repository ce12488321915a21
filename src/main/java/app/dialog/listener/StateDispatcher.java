/*
 * One observer class serves several timer-state consumers, chosen by the type given at
 * construction. Types 0 and 1 both treat the target as a VIP level fragment: on state 0 they
 * refresh its state and items and redraw its gear adapter. Any other type treats the target as a
 * gold card presenter. Timer state 0 turns the card's countdown off and clears its listener. Timer
 * state 1 starts the countdown from the time left until expiry and installs a click dispatcher.
 * The type must match the target's class, or the cast fails.
 */
package app.dialog.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.aitools.listeners.CallbackDispatcher;
import app.dialog3.GoldCardView;
import app.live.chat.VipLevelFragment;
import app.timer.state.StateObserver;
import app.timer.state.TimerStateManager;
import app.util.StatsReporter;

import com.galvatix.video.chat.presenter.goldcard.GoldCardPresenter;

public final class StateDispatcher implements StateObserver {
    /**
     * Chooses the branch in onStateUpdate: 0 and 1 behave the same, and any other value means the
     * gold card path.
     */
    public final /* synthetic */ int type;

    public final Object target;

    public /* synthetic */ StateDispatcher(Object obj, int i){
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onStateUpdate(TimerStateManager timerStateManager) {
        switch (this.type){
            case 0: {
                VipLevelFragment fragment = (VipLevelFragment) this.target;
                if (timerStateManager.getState() == 0) {
                    fragment.refreshState();
                    fragment.refreshItems();
                    RecyclerView.Adapter adapter = fragment.gearAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 1: {
                VipLevelFragment fragment = (VipLevelFragment) this.target;
                if (timerStateManager.getState() == 0) {
                    fragment.refreshState();
                    fragment.refreshItems();
                    RecyclerView.Adapter adapter = fragment.gearAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            default: {
                GoldCardPresenter presenter = (GoldCardPresenter) this.target;
                // This branch reads getTimerState, while the fragment branches read getState.
                if (timerStateManager.getTimerState() == 0) {
                    GoldCardView view = presenter.goldCardView;
                    if (view != null) {
                        view.applyCountDown(false, 0);
                        presenter.goldCardView.setListener(null);
                    }
                } else if (timerStateManager.getTimerState() == 1 && presenter.goldCardView != null) {
                    StatsReporter.report(1737, "");
                    GoldCardView view = presenter.goldCardView;
                    long remaining;
                    // Remaining time of an active card, read under the manager's lock
                    synchronized (timerStateManager.timerLock) {
                        // Expiry is checked again inside the lock because the state was read
                        // outside it and may have changed. An expiry in the past gives 0 rather
                        // than a negative time.
                        if (timerStateManager.timerState == 1 && timerStateManager.expireTime > System.currentTimeMillis()) {
                            remaining = timerStateManager.expireTime - System.currentTimeMillis();
                        } else {
                            remaining = 0L;
                        }
                    }
                    // Milliseconds become whole seconds by truncation: for example, 4999 ms gives
                    // 4.
                    view.applyCountDown(true, (int) (remaining / 1000L));
                    presenter.goldCardView.setListener(new CallbackDispatcher(presenter, 3));
                }
                return;
            }
        }
    }
}
