/*
 * Receives payment callbacks for the manager. Most of them dismiss the loading indicator when the
 * activity is a BaseActivity. onOrderStatus also passes the status to
 * AppManager.service.showOrderStatus. onProductsLoaded copies the first returned order's id and
 * price into the selected product and redraws its name and price. The progress, warning and check
 * callbacks do nothing.
 */
package app.vallevio;

import app.core3.AppManager;
import app.live.room.BaseActivity;
import app.model6.Node;
import billing.OrderRequest;
import app.payment.PaymentCallback;
import app.widget.PaintUtils;

import com.misatec.manager.room.money.ValleVioManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ValleVioTaskListener implements PaymentCallback {
    public final ValleVioManager manager;

    public ValleVioTaskListener(ValleVioManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int currentStep, int totalSteps) {

    }

    @Override
    public void onWarning(int code, String message) {

    }

    @Override
    public void onCheckResult(boolean success, String step) {

    }

    @Override
    public void onOrderStatus(final String extra, boolean needConfirm, int status, final String step) {
        if (manager.activity instanceof BaseActivity) {
            ((BaseActivity) manager.activity).dismissLoading();
        }
        // The status is shown only while the activity is neither finishing nor destroyed.
        if (!manager.activity.isFinishing() && !manager.activity.isDestroyed())
            AppManager.service.showOrderStatus(manager.activity, status);
    }

    @Override
    public void onError(int code, String message) {
        if (manager.activity instanceof BaseActivity) {
            ((BaseActivity) manager.activity).dismissLoading();
        }
    }

    @Override
    public void onProductsLoaded(List<OrderRequest> products) {
        if (manager.activity instanceof BaseActivity) {
            ((BaseActivity) manager.activity).dismissLoading();
        }
        // Only the first entry is used; a null or empty list leaves the product unchanged.
        if (products != null && !products.isEmpty()) {
            OrderRequest payParams = products.get(0);
            // If the load callback selected no product, the returned id and price are dropped.
            if (manager.product != null) {
                // orderId is overwritten, so later lookups that read manager.product.orderId get
                // the returned id.
                manager.product.orderId = payParams.orderId;
                manager.product.price = payParams.price;
                manager.productNameText.setAppText(manager.product.productName);
                PaintUtils.setAppTextFromAppend(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-40, -110})), manager.product.price, manager.priceText);
            }
        }
    }

    @Override
    public void onItemUpdated(int position, int amount, OrderRequest goods, Node status) {
        if (manager.activity instanceof BaseActivity) {
            ((BaseActivity) manager.activity).dismissLoading();
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
