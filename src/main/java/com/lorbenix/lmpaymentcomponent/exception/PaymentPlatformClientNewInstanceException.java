package com.lorbenix.lmpaymentcomponent.exception;

/** Thrown when the store client could not be created. */
public class PaymentPlatformClientNewInstanceException extends Exception {
}
