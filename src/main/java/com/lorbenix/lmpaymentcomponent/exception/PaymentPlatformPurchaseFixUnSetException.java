package com.lorbenix.lmpaymentcomponent.exception;

/** Thrown when no repair is set for an unfinished purchase. */
public class PaymentPlatformPurchaseFixUnSetException extends Exception {
}
