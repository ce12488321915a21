/*
 * Handles the result of loading product data for the manager. On success it hands the response to
 * the navigator's initServices and picks the item whose orderId equals userId. It then shows that
 * item's name and price and queries orders for its id alone. If loading fails or nothing matches,
 * it dismisses the loading indicator and calls onLoadFailed. onStart and onComplete do nothing.
 */
package app.vallevio;

import app.live.room.BaseActivity;
import app.navigation.SessionManager;
import app.payment.PaymentUtils;
import app.payment.ProductInfo;
import app.payment4.PaymentManager;
import app.promo.ResponseData;
import app.bootstrap.modules.ActivityNavigator;
import app.widget.PaintUtils;

import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.misatec.manager.room.money.ValleVioManager;

import java.nio.charset.StandardCharsets;

/**
 * Load payment info
 */
public class ValleVioLoadCallback implements PaymentManager.PaymentCallback {
    public final ValleVioManager manager;
    public final String userId;

    public ValleVioLoadCallback(ValleVioManager manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(boolean success, ResponseData response) {
        if (success) {
            ((ActivityNavigator) SessionManager.getInstance().tracker).initServices(response);
            // Cleared before the search, so a product chosen by an earlier load is not kept when
            // nothing in this response matches.
            manager.product = null;
            for (ProductInfo productInfo : response.items) {
                // A null userId matches no item, so the manager ends up with no product and takes
                // the failure path below.
                if (userId != null && userId.equals(productInfo.orderId)) {
                    // Target product specified, select it
                    manager.product = productInfo;
                    break;
                }
            }
            if (manager.product != null) {
                manager.productNameText.setAppText(manager.product.productName);
                PaintUtils.setAppTextFromAppend(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{102, 122})), manager.product.price, manager.priceText);
                // The id source reports size 1 and always returns the chosen product's orderId, so
                // the query covers just that one product. It reads manager.product each time
                // getProductId is called, not once here.
                ValleVioManager.createPaymentManager(manager).queryOrders(new PaymentOrder.ProductIdSource() {
                    @Override
                    public String getProductId(int position) {
                        return manager.product.orderId;
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                }, 0, PaymentUtils.getPlatformType());
            } else {
                // The loading indicator is dismissed here only on failure; the success path above
                // leaves it showing.
                if (manager.activity instanceof BaseActivity) {
                    ((BaseActivity) manager.activity).dismissLoading();
                }
                manager.onLoadFailed();
            }

        } else {
            if (manager.activity instanceof BaseActivity) {
                ((BaseActivity) manager.activity).dismissLoading();
            }
            manager.onLoadFailed();
        }
    }

    @Override
    public void onComplete() {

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
