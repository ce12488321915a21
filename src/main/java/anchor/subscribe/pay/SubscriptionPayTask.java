/*
 * Runnable that checks that the watch presenter's room is still alive, binds the presenter's pay
 * view model to that room, and sends a gear list request. The request's result goes to a
 * SubscriptionResultConsumer that carries the stored VIP info.
 */
package anchor.subscribe.pay;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionWatchPresenter;
import com.beldetia.common.http.HttpManager;

import app.request15.GearListTask;
import app.live.view2.LiveRoomView;

import java.util.Objects;

/**
 * 订阅支付任务，绑定支付 ViewModel 并请求档位列表
 */
public class SubscriptionPayTask implements Runnable {

    public final AnchorSubscriptionWatchPresenter presenter;
    public final AnchorSubVipInfo vipInfo;

    public SubscriptionPayTask(AnchorSubscriptionWatchPresenter outer, AnchorSubVipInfo vipInfo) {
        this.presenter = outer;
        this.vipInfo = vipInfo;
    }

    @Override
    public void run() {
        LiveRoomView anchorRoomView = presenter.roomView;
        // Either a null room or a dead activity ends the run before any binding or request; the
        // same test is repeated on a second read of presenter.roomView.
        if (anchorRoomView == null || !anchorRoomView.isActivityAlive()) {
            return;
        }
        AnchorSubscriptionWatchPresenter outer = presenter;
        AnchorSubVipInfo vipInfo = this.vipInfo;
        LiveRoomView roomView = outer.roomView;
        if (roomView == null || !roomView.isActivityAlive()) {
            return;
        }
        // The view model is bound to the current activity, lifecycle, room id and title before the
        // request goes out.
        outer.payViewModel.bind(outer.roomView.getActivity(), outer.roomView.getViewLifecycleOwner().getLifecycle(), outer.roomView.getRoomId(), outer.roomView.getTitle());
        AnchorSubscriptionPayViewModel payViewModel = outer.payViewModel;
        // Type 0 consumer; it receives the gear info through PayEventListener.
        SubscriptionResultConsumer handler = new SubscriptionResultConsumer(outer, vipInfo, 0);
        Objects.requireNonNull(payViewModel);
        GearListTask request = new GearListTask(true, new PayEventListener(payViewModel, handler));
        HttpManager.getInstance().send(request);
    }
}
