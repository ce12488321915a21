package vallevio;

import android.app.Activity;

import java.util.List;

import app.core3.AppManager;
import app.model6.Node;
import app.payment.PaymentCallback;
import com.misatec.manager.room.money.ValleVioManager;
import billing.OrderRequest;

// Payment results of the call's quick-pay panel: an order's final status is shown on the
// manager's activity while it is alive
public class CallPaymentListener implements PaymentCallback {
    public final ValleVioManager manager;

    public CallPaymentListener(ValleVioManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onCheckResult(boolean success, String msg) {
    }

    @Override
    public void onProductsLoaded(List<OrderRequest> products) {
    }

    @Override
    public void onItemUpdated(int index, int status, OrderRequest orderRequest, Node node) {
    }

    @Override
    public void onOrderStatus(String sku, boolean success, int status, String msg) {
        Activity activity = manager.activity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AppManager.service.showPayResult(activity, status);
    }

    @Override
    public void onWarning(int code, String msg) {
    }

    @Override
    public void onProgress(int current, int total) {
    }
}
