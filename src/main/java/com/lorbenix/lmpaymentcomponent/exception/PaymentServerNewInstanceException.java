package com.lorbenix.lmpaymentcomponent.exception;

/** Thrown when the payment server could not be created. */
public class PaymentServerNewInstanceException extends Exception {
}
