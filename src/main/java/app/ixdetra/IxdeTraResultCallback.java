/*
 * Applies a finished request result to the presenter. On success with non-null info, it stores the
 * info and updates the container's visibility, amount and countdown text. It also restarts a
 * one-second countdown timer. When the info asks for a popup, it shows the weekly recharge
 * discount dialog on the host's child fragment manager. A failed result or null info leaves the
 * presenter untouched.
 */
package app.ixdetra;

import androidx.fragment.app.FragmentManager;

import app.dialog.swipe.DelegatingListener;
import app.util.CountdownTimer;

import callback.PairConsumer;

import com.galvatix.money.weekly.WeeklyRechargeDiscountDialog;
import com.galvatix.video.chat.presenter.ixdetra.IxdeTraActivityPresenter;

import java.nio.charset.StandardCharsets;

public class IxdeTraResultCallback implements PairConsumer {
    public final IxdeTraActivityPresenter presenter;

    public IxdeTraResultCallback(IxdeTraActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result, Object data) {
        Boolean success = (Boolean) result;
        IxdeTraInfo response = (IxdeTraInfo) data;
        if (success.booleanValue() && response != null) {
            IxdeTraActivityPresenter presenter = this.presenter;
            presenter.listener = response;
            if (presenter.container != null) {
                // The container is shown (0, VISIBLE) only when seconds remain and visible equals
                // 1, and otherwise hidden (8, GONE). For example, 90 seconds with visible 1 shows
                // it, while 0 seconds hides it.
                presenter.container.setVisibility(response.remainingSeconds <= 0 || response.visible != 1 ? 8 : 0);
                presenter.showCount(response.amount);
                presenter.showCountdown(((long) response.remainingSeconds) * 1000);
                if (response.remainingSeconds >= 0) {
                    // The old timer's listener is cleared before cancelling, so that timer no
                    // longer calls back into the presenter once it is replaced.
                    if (presenter.request != null) {
                        presenter.request.listener = null;
                        presenter.request.cancel();
                        presenter.request = null;
                    }
                    // Seconds are widened to long before multiplying, so 90 seconds becomes a
                    // 90000 ms timer ticking every 1000 ms.
                    presenter.request = new CountdownTimer(((long) response.remainingSeconds) * 1000, 1000);
                    presenter.request.listener = new IxdeTraCountdownListener(presenter);
                    presenter.request.start();
                }
            }
            IxdeTraActivityPresenter hostPresenter = this.presenter;
            if (hostPresenter.host != null && response.popup == 1) {
                WeeklyRechargeDiscountDialog weeklyRechargeDiscountDialog = new WeeklyRechargeDiscountDialog();
                weeklyRechargeDiscountDialog.rechargeData = response;
                weeklyRechargeDiscountDialog.confirmListener = new DelegatingListener(hostPresenter, 11);
                FragmentManager childFragmentManager = hostPresenter.host.getChildFragmentManager();
                byte[] tag = {};
                byte[] key = {-74, 120};
                // Repeating-key XOR decode
                for (int i = 0, k = 0; i < 28; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tag[i] ^= key[k];
                }
                weeklyRechargeDiscountDialog.show2(childFragmentManager, new String(tag, StandardCharsets.UTF_8));
            }
        }
    }
}
