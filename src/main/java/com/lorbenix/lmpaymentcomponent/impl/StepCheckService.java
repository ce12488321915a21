/*
 * Payment step 1 hands its work to client.checkService with a CheckCallback that holds the step, so
 * the client can answer through it.
 */
package com.lorbenix.lmpaymentcomponent.impl;

import com.lorbenix.lmpaymentcomponent.PaymentClient;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentPlatform;
import com.lorbenix.lmpaymentcomponent.PaymentStep2;
import com.lorbenix.lmpaymentcomponent.PaymentTask;

import billing.StepCheckCallback;

public class StepCheckService
        extends PaymentStep2 {

    public StepCheckService(PaymentTask task) {
        super(task);
    }

    @Override
    public void runStep(PaymentClient client, PaymentPlatform woolSkein, PaymentDataStore dataHub) {
        client.checkService(new StepCheckService$CheckCallback(this));
    }

    /**
     * The other steps pass their own number into every PaymentResult they create, so each number
     * here must differ from the other steps' numbers.
     */
    @Override
    public int getNumber() {
        return 1;
    }
}
