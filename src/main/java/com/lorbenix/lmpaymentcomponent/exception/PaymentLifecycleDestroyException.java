package com.lorbenix.lmpaymentcomponent.exception;

/** Thrown when the payment's activity has been destroyed. */
public class PaymentLifecycleDestroyException extends Exception {
}
