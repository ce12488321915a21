package com.lorbenix.lmpaymentcomponent.exception;

/** Thrown when no payment task is registered for the order. */
public class PaymentTaskUnRegisterException extends Exception {
}
