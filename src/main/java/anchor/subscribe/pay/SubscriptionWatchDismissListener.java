/*
 * Clears the watch presenter's guide dialog reference when that dialog is dismissed, so the
 * presenter stops holding a dialog that has left the screen.
 */
package anchor.subscribe.pay;

import android.content.DialogInterface;

import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionWatchPresenter;

/**
 * 观看弹窗消失监听，清除弹窗引用
 */
public class SubscriptionWatchDismissListener implements DialogInterface.OnDismissListener {

    public final AnchorSubscriptionWatchPresenter presenter;

    public SubscriptionWatchDismissListener(AnchorSubscriptionWatchPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.guideDialog = null;
    }
}
