package com.lorbenix.lmpaymentcomponent.exception;

/** Thrown when an extra payment step could not be created. */
public class PaymentExtraStepNewInstanceException extends Exception {
}
