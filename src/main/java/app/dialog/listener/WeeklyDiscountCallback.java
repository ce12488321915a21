/*
 * Opens the confirmed weekly offer's page: IxdeTraInfo.withBaseUrl combines the info's url
 * with the base address, and the result is loaded in WebViewActivity on the activity with the flag
 * false.
 */
package app.dialog.listener;

import app.live.chat.RechargeActivity;
import app.ui8.WebViewActivity;
import app.ixdetra.IxdeTraInfo;

import com.galvatix.money.weekly.WeeklyRechargeDiscountDialog;

public class WeeklyDiscountCallback implements WeeklyRechargeDiscountDialog.OnConfirmListener {
    public final RechargeActivity activity;

    public WeeklyDiscountCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(IxdeTraInfo info) {
        WebViewActivity.startWithFlag(activity, IxdeTraInfo.withBaseUrl(info.url), false);
    }
}
