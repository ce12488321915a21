package com.lorbenix.lmpaymentcomponent.exception;

/** Thrown when no store client is registered for the platform. */
public class PaymentPlatformClientUnRegisterException extends Exception {
}
