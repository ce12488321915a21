/*
 * Applies a guard-info response to PayHelper on the main thread. It stores the first active guard
 * as the pay result, then tells the state listener whether the result is final.
 */
package app.dialog5;

import java.util.Objects;

import app.renew.GuardFansInfo;
import app.renew.GuardInfos;

public class ResultUpdateTask implements Runnable {
    public final ResultListener owner;
    public final GuardInfos response;

    public ResultUpdateTask(ResultListener host, GuardInfos result) {
        this.owner = host;
        this.response = result;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.response == null) {
            return;
        }
        // Throws NullPointerException at once if the owner holds no PayHelper.
        Objects.requireNonNull(this.owner.payHelper);
        GuardFansInfo item = this.response.firstActiveGuard() != null ? this.response.firstActiveGuard() : null;
        this.owner.payHelper.setPayResult(item);
        GuardInfos resp = this.response;
        int interval = resp.getCountDown();
        int timeout = resp.getSleeptime();
        PayHelper.PayStateListener listener = this.owner.payHelper.resultListener;
        // A positive countdown or sleep time means the result is not final, so the listener gets
        // both values and then onFinished(false). Only when both are 0 or less does it get
        // onFinished(true); countdown 0 with sleep 5 still reports false.
        if (interval > 0 || timeout > 0) {
            if (listener == null) {
                return;
            }
            listener.onProgress(interval, timeout);
            listener.onFinished(false);
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onFinished(true);
    }
}
