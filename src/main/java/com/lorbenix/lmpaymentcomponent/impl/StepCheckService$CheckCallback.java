package com.lorbenix.lmpaymentcomponent.impl;

import billing.StepCheckCallback;

/** The service check of a StepCheckService: the client answers through the step it holds. */
public class StepCheckService$CheckCallback implements StepCheckCallback {
    public final StepCheckService this$0;

    public StepCheckService$CheckCallback(StepCheckService step) {
        this.this$0 = step;
    }
}
