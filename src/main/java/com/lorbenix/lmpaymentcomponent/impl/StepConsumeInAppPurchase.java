/*
 * Payment step 8 consumes the unconsumed purchase records held in the data store, using in-app
 * mode 0. An empty list ends the step as a success at once. Otherwise a ChainConsumer takes the
 * records, and its callback turns the outcome into step success or step failure.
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

public class StepConsumeInAppPurchase
        extends PaymentStep2 {

    public StepConsumeInAppPurchase(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        List<PurchaseRecord> unconsumedItems = dataHub.getUnconsumedItems();

        //若购物清单是空的
        if (unconsumedItems.isEmpty()) {
            //步骤成功
            callStepSuccess();
            // Returning here avoids building a consumer when nothing is left to consume, and it
            // means the step reports its outcome only once.
            return;
        }

        // The consumer gets this step's number, 8, and the client. The records are added to the
        // consumer's own pending list, and that list is what gets consumed.
        ChainConsumer chainConsumer = new ChainConsumer(getNumber(), client);
        chainConsumer.pending.addAll(unconsumedItems);
        // The first argument, 0, is the in-app mode used by the other in-app steps; the
        // subscription step 9 passes 1. onSuccess and onError are this step's only ways back to
        // the base class.
        chainConsumer.consumeAll(0, chainConsumer.pending, dataHub, new ChainConsumer.ConsumeCallback() {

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
        return 8;
    }
}
