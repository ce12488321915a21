/*
 * Clears the watch presenter's guide dialog reference when that dialog is cancelled, so the
 * presenter stops holding a dialog that is no longer on screen.
 */
package anchor.subscribe.pay;

import android.content.DialogInterface;

import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionWatchPresenter;

/**
 * 观看弹窗取消监听，只清除弹窗引用
 */
public class SubscriptionWatchCancelListener implements DialogInterface.OnCancelListener {

    public final AnchorSubscriptionWatchPresenter presenter;

    public SubscriptionWatchCancelListener(AnchorSubscriptionWatchPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.guideDialog = null;
    }
}
