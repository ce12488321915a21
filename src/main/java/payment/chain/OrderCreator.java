/*
 * Creates payment orders for a list of product ids one after another, resuming the chain from each
 * createOrder callback. Each id is looked up in the data store, and each created order's Clip is
 * saved in skuDetails under that id. A missing detail or a failed create stops the chain with an
 * error.
 */
package payment.chain;

import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;
import com.lorbenix.lmpaymentcomponent.PaymentResult;

import billing.OrderRequest;
import app.model6.Clip;
import app.model6.CreateOrderCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderCreator {
    public int channel;
    // 供应商
    public PaymentPlatform processor;
    // 本地待完结的订单
    public List<String> pending = new ArrayList<>();

    public OrderCreator(int channel, PaymentPlatform processor, PaymentDataStore paymentDataStore) {
        this.channel = channel;
        this.processor = processor;
    }

    public void start(LMPaymentPlatformType type, int saveType, List<String> ids, PaymentDataStore paymentDataStore, Map<String, String> extInfo, CreateCallback callback) {
        // Ids are appended to the field list, so any ids still left from an earlier call are
        // processed first.
        pending.addAll(ids);
        consumeNext(type, saveType, pending, paymentDataStore, extInfo, callback);
    }

    public final void consumeNext(LMPaymentPlatformType type, int saveType, List<String> pending, PaymentDataStore paymentDataStore, Map<String, String> extInfo, CreateCallback callback) {
        if (pending.size() == 0) {
            callback.onSuccess();
            return;
        }
        String id = pending.remove(0);

        OrderRequest orderRequest = paymentDataStore.getPurchaseDetail(id);
        // No purchase detail for this id ends the chain with failure code 15 for this channel.
        if (orderRequest == null) {
            callback.onError(PaymentResult.createFailure(channel, 15));
            return;
        }

        processor.createOrder(orderRequest, type, saveType, extInfo, new CreateOrderCallback() {
            @Override
            public void onResult(boolean status, Clip clip) {
                if (status) {
                    paymentDataStore.skuDetails.put(id, clip);
                    consumeNext(type, saveType, pending, paymentDataStore, extInfo, callback);
                } else {
                    // Failure result: kind 3, detail from the clip's index and code set to the
                    // channel; remaining ids are not processed.
                    PaymentResult paymentResult = new PaymentResult();
                    paymentResult.kind = 3;
                    paymentResult.detail = clip.index;
                    paymentResult.code = channel;
                    callback.onError(paymentResult);
                }
            }
        });
    }

    public interface CreateCallback {
        void onSuccess();

        void onError(PaymentResult paymentResult);
    }

}
