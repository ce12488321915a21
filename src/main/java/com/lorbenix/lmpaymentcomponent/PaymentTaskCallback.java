package com.lorbenix.lmpaymentcomponent;

public interface PaymentTaskCallback {

}
