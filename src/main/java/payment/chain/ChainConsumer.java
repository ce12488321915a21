/*
 * Consumes purchase records one at a time through the PaymentClient, starting each consume only
 * after the previous one reports back. Each success moves the product from purchasedItems to
 * ownedItems in the shared data store, and the first failure ends the chain with an error result.
 */
package payment.chain;

import com.lorbenix.lmpaymentcomponent.PaymentClient;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentResult;

import purchase.ConsumeListener;
import billing.PurchaseRecord;

import java.util.ArrayList;
import java.util.List;

public class ChainConsumer {
    public int channel;
    // 供应层
    public PaymentClient processor;
    // 本地待完结的订单
    public List<PurchaseRecord> pending = new ArrayList<>();

    public ChainConsumer(int channel, PaymentClient processor) {
        this.channel = channel;
        this.processor = processor;

    }

    public final void consumeAll(int consumeType, List<PurchaseRecord> records, PaymentDataStore paymentDataStore, ConsumeCallback callback) {
        if (records.size() == 0) {
            callback.onSuccess();
            return;
        }
        // Removes from the caller's list, so that list is drained as the chain runs; records after
        // a failure stay in it.
        PurchaseRecord first = records.remove(0);
        processor.consume(consumeType, first, new ConsumeListener() {
            @Override
            public void onConsumed() {
                // 交易完结
                paymentDataStore.purchasedItems.remove(first.productId);

                // 本地保存持有订单的数据
                paymentDataStore.ownedItems.put(first.productId, first);

                // 继续交易
                consumeAll(consumeType, records, paymentDataStore, callback);
            }

            @Override
            public void onConsumeFailed(int errorCode) {
                // A failed consume maps to a cancel result and a consume error to a failure
                // result, both tagged with this channel.
                callback.onError(PaymentResult.createCancel(channel, errorCode));
            }

            @Override
            public void onConsumeError(int errorCode) {
                callback.onError(PaymentResult.createFailure(channel, errorCode));
            }
        });
    }

    public interface ConsumeCallback {
        void onSuccess();

        void onError(PaymentResult paymentResult);
    }
}
