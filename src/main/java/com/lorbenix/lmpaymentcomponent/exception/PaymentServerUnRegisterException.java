package com.lorbenix.lmpaymentcomponent.exception;

/** Thrown when no payment server is registered for the address. */
public class PaymentServerUnRegisterException extends Exception {
}
