package com.galvatix.money.util;

/**
 * The in-app billing helper's error codes: its own errors are numbered from errorBase down, apart
 * from the billing service's response codes (0 and up).
 */
public class IabHelper {
    public static final int errorBase = -1000;
}
