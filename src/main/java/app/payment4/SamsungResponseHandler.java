/*
 * Adapts a Samsung product query's raw callback into PaymentManager dispatch calls. It reports
 * success with the ResponseData payload, or failure with null.
 */
package app.payment4;

import callback.ResultCallback;
import app.promo.ResponseData;

public class SamsungResponseHandler implements ResultCallback {
    public final PaymentManager.PaymentCallback callback;
    public final PaymentManager manager;
    public SamsungResponseHandler(PaymentManager manager, PaymentManager.PaymentCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int i, Object o) {
        ResponseData bean = null;
        boolean success = false;
        // Only status 1 with a ResponseData payload counts as success. Any other status or payload
        // type gives failure with null data.
        if (i == 1 && o instanceof ResponseData) {
            bean = (ResponseData) o;
            success = true;
        }
        // onComplete is dispatched before onResult on this path.
        manager.dispatchComplete(callback);
        manager.dispatchResult(callback, success, bean);
    }
}
