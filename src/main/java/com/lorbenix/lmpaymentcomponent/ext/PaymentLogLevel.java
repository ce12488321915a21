package com.lorbenix.lmpaymentcomponent.ext;

/** Level of a line of the payment log. */
public enum PaymentLogLevel {
    INFO,
    WARN,
    ERROR
}
