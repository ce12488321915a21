/*
 * Payment step 9 consumes the data store's unconsumed purchase records in subscription mode 1. An
 * empty list clears dataHub.unconsumedItems and then succeeds. Otherwise a ChainConsumer works
 * through the records, and its callback becomes step success or failure.
 */
package com.lorbenix.lmpaymentcomponent.impl;

import payment.chain.ChainConsumer;

import com.lorbenix.lmpaymentcomponent.PaymentClient;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PaymentStep2;
import com.lorbenix.lmpaymentcomponent.PaymentTask;

import billing.PurchaseRecord;

import java.util.List;

public class StepConsumeSubsPurchase
        extends PaymentStep2 {

    public StepConsumeSubsPurchase(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        List<PurchaseRecord> unconsumedItems = dataHub.getUnconsumedItems();

        //若购物清单是空的
        if (unconsumedItems.isEmpty()) {
            //清空消费记录
            dataHub.unconsumedItems.clear();
            //步骤成功
            callStepSuccess();
            return;
        }

        // The consumer is built with this step's number, 9, and the client. The records are added
        // to the consumer's pending list before consumeAll is called.
        ChainConsumer chainConsumer = new ChainConsumer(getNumber(), client);
        chainConsumer.pending.addAll(unconsumedItems);
        // Mode 1 picks the subscription kind, matching the 1 passed by the other subscription
        // steps. A failure reaches callStepFail with the consumer's own PaymentResult, which is
        // passed on unchanged.
        chainConsumer.consumeAll(1, chainConsumer.pending, dataHub, new ChainConsumer.ConsumeCallback() {

            //连接成功
            @Override
            public void onSuccess() {
                //步骤成功
                callStepSuccess();
            }

            //连接失败
            //连接中断
            @Override
            public void onError(PaymentResult result) {
                //发现异常
                callStepFail(result);
            }

        });
    }

    @Override
    public int getNumber() {
        return 9;
    }
}
