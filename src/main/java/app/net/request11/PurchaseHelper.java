/*
 * Runs a product purchase by checking the user's balance against a computed total. When the
 * balance is short it shows a dialog and a message; otherwise it shows a loading indicator and
 * sends an OrderRequest. The request's callback moves to the main thread through handler, hides
 * the indicator, and then either records the returned balance or reports a failure. It picks the
 * balance-specific message when the OrderResult carries the matching error code. Each purchase
 * call overwrites totalPrice on the instance.
 */
package app.net.request11;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.a_2;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.model14.Page;
import app.session.UserManager;
import app.ui4.LoadCallback;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PurchaseHelper {


    /**
     * Bound to the main looper, so the order callback's UI and user-state updates run on the main
     * thread, whatever thread delivers the result.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the total from the latest purchase attempt that got past the two early returns.
     */
    public double totalPrice = 0.0f;

    /**
     * Computed once when the class loads, by the same rotating XOR loop used elsewhere, and passed
     * as the dialog's last argument.
     */
    public static final String dialogTitle;

    static {
        byte[] value = {};
        byte[] key = {37, -82};
        // XOR each byte with the repeating key
        for (int i = 0, k = 0; i < value.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            value[i] ^= key[k];
        }
        dialogTitle = new String(value, StandardCharsets.UTF_8);
    }

    public void purchase(Context context, Page product, String typeCode, LoadCallback loadCallback) {
        // The restriction check comes before the null check and returns silently, with no
        // indicator or message.
        if (CommonsSDK.isRestricted()) {
            return;
        }

        if (product == null) {
            return;
        }

        // The total is depth times effectiveScale() times count. For depth 10, scale 2 and count 3
        // it is 60, so a balance of 59 takes the short branch.
        totalPrice = product.depth * product.effectiveScale() * product.count;
        if (UserManager.instance.getCurrentUser().balance < totalPrice) {
            // The dialog needs a FragmentManager, so it appears only for an AppCompatActivity. The
            // R.string.das call below runs for any context.
            if (context instanceof AppCompatActivity) {
                AppManager.service.showInputDialog((Activity) context, ((AppCompatActivity) context).getSupportFragmentManager(), new PurchaseDismissListener(this), dialogTitle);
            }
            a_2.x(R.string.das, context, 0);
            return;
        }

        // The indicator is shown only after the balance check passes. The callback later closes it
        // with cancel on success or dismiss on failure.
        loadCallback.show();
        String productId = product.name;
        String productType = product.label;
        // The server receives effectiveScale() as the amount and count separately, not the locally
        // computed totalPrice.
        int chargeNumber = product.effectiveScale();
        int purchaseCount = product.count;
        String filterType;
        // enabled picks one of two one-character filter values, each unmasked from a single byte.
        if (product.enabled) {
            byte[] value = {84};
            byte[] key = {101, 28};
            // XOR each byte with the repeating key
            for (int i = 0, k = 0; i < value.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                value[i] ^= key[k];
            }
            filterType = new String(value, StandardCharsets.UTF_8);
        } else {
            byte[] value = {-71};
            byte[] key = {-119, -97};
            // XOR each byte with the repeating key
            for (int i = 0, k = 0; i < value.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                value[i] ^= key[k];
            }
            filterType = new String(value, StandardCharsets.UTF_8);
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both the status and the result type must match. A status of 1 with a
                        // result that is not an OrderResult goes to the failure branch.
                        if (status == 1
                                && (result instanceof OrderRequest.OrderResult)) {

                            if (loadCallback != null) {
                                loadCallback.cancel();
                            }

                            OrderRequest.OrderResult orderResult = (OrderRequest.OrderResult) result;
                            UserManager.instance.setLevel(orderResult.balance);
                            a_2.x(R.string.frj, context, 0);
                        } else {
                            if (loadCallback != null) {
                                loadCallback.dismiss();
                            }

                            // Only the error code that OrderRequest turns into a result arrives
                            // here with an OrderResult. The branch returns after the R.string.das
                            // message, so R.string.fri is not shown as well.
                            if (result != null && result instanceof OrderRequest.OrderResult) {
                                OrderRequest.OrderResult errorResult = (OrderRequest.OrderResult)result;
                                if (errorResult.errorCode == 5010009) {
                                    //余额不足

                                    a_2.x(R.string.das, context, 0);

                                    return;
                                }
                            }


                            a_2.x(R.string.fri, context, 0);
                        }
                    }
                });
            }
        };
        // typeCode travels as the order's remark and filterType as its channel, following
        // OrderRequest's constructor order.
        OrderRequest orderRequest = new OrderRequest(productId, productType, chargeNumber, purchaseCount, filterType, typeCode, callback);
        HttpManager.getInstance().execute(orderRequest);
    }

}
