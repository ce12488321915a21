/*
 * Callback contract for payment events, with every method marked to run on the main thread. The
 * two nested abstract classes give final empty bodies to some methods, so a subclass writes only
 * the rest: PaymentCallbackAdapter leaves onCheckResult, onItemUpdated and onOrderStatus, and
 * PaymentCallbackStub leaves onError, onCheckResult and onProductsLoaded.
 */
package app.payment;

import androidx.annotation.MainThread;

import java.util.List;

import app.model6.Node;
import billing.OrderRequest;

public interface PaymentCallback {

    abstract class PaymentCallbackAdapter implements PaymentCallback {

        /**
         * These bodies are final, so a subclass can't override them. A class that needs one of
         * these events must implement PaymentCallback directly.
         */
        @Override
        public final void onProgress(int current, int total) {
        }

        @Override
        public final void onProductsLoaded(List<OrderRequest> products) {
        }

        @Override
        public final void onWarning(int code, String msg) {
        }

        @Override
        public final void onError(int code, String msg) {
        }
    }

    abstract class PaymentCallbackStub implements PaymentCallback {

        @Override
        public final void onProgress(int current, int total) {

        }

        @Override
        public final void onWarning(int code, String msg) {
        }

        @Override
        public final void onItemUpdated(int index, int status, OrderRequest orderRequest, Node node) {
        }

        @Override
        public final void onOrderStatus(String productId, boolean success, int status, String msg) {

        }
    }

    @MainThread
    void onError(int code, String msg);

    @MainThread
    void onCheckResult(boolean success, String msg);

    @MainThread
    void onProductsLoaded(List<OrderRequest> products);

    @MainThread
    void onItemUpdated(int index, int status, OrderRequest orderRequest, Node node);

    @MainThread
    void onOrderStatus(String sku, boolean success, int status, String msg);

    @MainThread
    void onWarning(int code, String msg);

    @MainThread
    void onProgress(int current, int total);
}
