package com.lorbenix.lmpaymentcomponent;

import java.util.HashMap;
import java.util.Map;

import app.async.pool.ParamEncoder;
import app.payment5.OrderDelegate;
import app.payment5.PaymentLogListener;

/**
 * What the payment component is set up with: platform and keys, the order store, the log
 * listener, and the classes of the clients, servers and extra steps it creates.
 */
public class PaymentSetup {

    public final boolean debug;
    public LMPaymentPlatformType platform;
    public String appKey;
    public String appSecret;
    public OrderDelegate orderStore;
    public PaymentLogListener logListener;
    public Map<LMPaymentPlatformType, Class> platformToClass;
    public Map<LMPaymentPlatformType, PayloadBuilder> platformToBuilder;
    public Map<String, Class> nameToClass;
    public Map<Long, Class> idToClass;

    public PaymentSetup(boolean debug) {
        this.debug = debug;
    }

    public void addServer(String name, Class serverClass) {
        if (nameToClass == null) {
            nameToClass = new HashMap<>();
        }
        nameToClass.put(name, serverClass);
    }

    public void addStep(int purchaseType, int channel, Class stepClass) {
        if (idToClass == null) {
            idToClass = new HashMap<>();
        }
        idToClass.put(ParamEncoder.pack(purchaseType, channel), stepClass);
    }
}
