package com.lorbenix.lmpaymentcomponent;

/**
 * The store a purchase goes through; getValue is the channel number sent to the server and
 * getName the store's name in logs.
 */
public enum LMPaymentPlatformType {
    GOOGLE(1, "google"),
    HUAWEI(2, "huawei"),
    SAMSUNG(3, "samsung");

    private final int value;
    private final String name;

    LMPaymentPlatformType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
