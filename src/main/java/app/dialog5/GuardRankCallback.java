package app.dialog5;

import app.callback3.ProgressListener;
import app.renew.GuardInfos;

/**
 * Hands a room's guard rank list to its PayHelper: the first guard still active becomes the pay
 * result, and the list's countdown goes to the helper's listener. A failed request (code other
 * than 1) changes nothing.
 */
public class GuardRankCallback implements ProgressListener<GuardInfos> {
    public final PayHelper payHelper;

    public GuardRankCallback(PayHelper payHelper) {
        this.payHelper = payHelper;
    }

    @Override
    public void onProgress(int progressValue, GuardInfos data) {
        if (progressValue != 1 || data == null) {
            return;
        }
        payHelper.setPayResult(data.firstActiveGuard());
        PayHelper.PayStateListener listener = payHelper.resultListener;
        if (listener != null) {
            listener.onProgress(data.getCountDown(), data.getSleeptime());
        }
    }
}
