package com.beldetia.pay.google;

/** Thrown when the billing service connection is closed. */
public class ConnectionCloseExcetion extends Exception {
}
