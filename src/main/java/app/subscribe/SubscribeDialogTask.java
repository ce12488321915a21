package app.subscribe;

import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionWatchPresenter;

import app.livechat.AbstractLiveChatFragment;
import app.ui8.JsBridge;

public final class SubscribeDialogTask implements Runnable {

    public final Object target;
    public final int taskId;

    public SubscribeDialogTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 9: {
                JsBridge jsBridge = (JsBridge) this.target;
                if (jsBridge.host.dismissListener == null) {
                    return;
                }
                IAnchorSubscriptionWatchPresenter presenter = ((AbstractLiveChatFragment.H5EventHandler) jsBridge.host.dismissListener).outer.anchorSubscriptionWatchPresenter;
                if (presenter != null) {
                    presenter.subscribe();
                }
                return;
            }
        }
    }
}
