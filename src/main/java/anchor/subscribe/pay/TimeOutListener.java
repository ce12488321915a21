/*
 * Reacts to the subscription guide dialog's time-out by asking the presenter's live room view to
 * show its loading state. When the presenter has no room view, the time-out is ignored.
 */
package anchor.subscribe.pay;

import app.live.view2.LiveRoomView;

import com.beldetia.anchor.subscription.dialog.SubscriptionGuideTimeOutDialog;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionWatchPresenter;

public class TimeOutListener implements SubscriptionGuideTimeOutDialog.TimeOutCallback {
    public final AnchorSubscriptionWatchPresenter presenter;
    public TimeOutListener(AnchorSubscriptionWatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTimeOut() {
        LiveRoomView liveRoomView = presenter.roomView;
        if (liveRoomView != null) {
            liveRoomView.showLoading();
        }
    }
}
