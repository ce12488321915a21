/*
 * Confirms past purchase records with the payment platform one by one, moving to the next record
 * only inside the consumeOrder callback. Each success stores the returned Node in skuDetailsList
 * and the record in unconsumedItems, both keyed by product id, so a repeated id keeps the later
 * entry. The first failure reports an error and stops.
 */
package payment.chain;

import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;
import com.lorbenix.lmpaymentcomponent.PaymentResult;

import billing.PurchaseRecord;
import order.ConsumeOrderCallback;
import app.model6.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReceiptChain {

    public int channel;
    // 供应商
    public PaymentPlatform processor;

    public ReceiptChain(int channel, PaymentPlatform processor, PaymentDataStore paymentDataStore) {
        this.channel = channel;
        this.processor = processor;
    }

    public void start(LMPaymentPlatformType type, int saveType, List<PurchaseRecord> purchaseHistoryRecords, PaymentDataStore paymentDataStore, Map<String, String> extInfo, OrderCallback callback) {
        // Works on a copy so the caller's list is not emptied by remove(0) in consumeNext.
        ArrayList<PurchaseRecord> clone = new ArrayList<>();
        clone.addAll(purchaseHistoryRecords);

        consumeNext(type, saveType, clone, paymentDataStore, extInfo, callback);
    }

    public final void consumeNext(LMPaymentPlatformType type, int saveType, List<PurchaseRecord> purchaseHistoryRecords, PaymentDataStore paymentDataStore, Map<String, String> extInfo, OrderCallback callback) {
        // An empty list, including an empty input, reports success right away.
        if (purchaseHistoryRecords.size() == 0) {
            callback.onSuccess();
            return;
        }
        PurchaseRecord purchaseRecord = purchaseHistoryRecords.remove(0);

        processor.consumeOrder(purchaseRecord, type, saveType, extInfo, new ConsumeOrderCallback() {
            @Override
            public void onResult(boolean status, Node node) {
                if (status) {
                    paymentDataStore.skuDetailsList.put(purchaseRecord.productId, node);

                    // 本地保存未消耗的订单的数据
                    paymentDataStore.unconsumedItems.put(purchaseRecord.productId, purchaseRecord);

                    consumeNext(type, saveType, purchaseHistoryRecords, paymentDataStore, extInfo, callback);
                } else {
                    // Failure result: kind 3, detail from the node's level and code set to the
                    // channel; records still in the copy are skipped.
                    PaymentResult paymentResult = new PaymentResult();
                    paymentResult.kind = 3;
                    paymentResult.detail = node.level;
                    paymentResult.code = channel;
                    callback.onError(paymentResult);
                }
            }
        });
    }

    public interface OrderCallback {
        public void onSuccess();

        public void onError(PaymentResult paymentResult);
    }

}
