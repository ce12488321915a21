package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;

import com.lorbenix.lmpaymentcomponent.exception.PaymentExtraStepNewInstanceException;

/**
 * The payment component's single configuration: set up once at start (platform, keys, logging,
 * order store, registered classes); starts a payment of an activity through a PaymentController.
 */
public class PaymentConfig {

    public static final PaymentConfig INSTANCE = new PaymentConfig();

    public static class Holder {
        public static final PaymentConfig INSTANCE = PaymentConfig.INSTANCE;
        public static final PaymentConfig instance = PaymentConfig.INSTANCE;
    }

    public boolean initialized;
    public boolean debugMode;
    public LMPaymentPlatformType platformType;
    public String appKey;
    public String appSecret;
    public final PaymentLogManager paymentLogger = new PaymentLogManager();
    public final PaymentPlatformRegistry registry = new PaymentPlatformRegistry();
    public final LifecycleManager lifecycle = new LifecycleManager();

    /**
     * The extra step registered for a task id (purchase type and channel), or null.
     */
    public PaymentStep createStep(long taskId) throws PaymentExtraStepNewInstanceException {
        Class<? extends PaymentStep> stepClass;
        synchronized (registry.lock) {
            stepClass = registry.stepClasses.get(taskId);
        }
        if (stepClass == null) {
            return null;
        }
        try {
            return stepClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new PaymentExtraStepNewInstanceException();
        }
    }

    public static PaymentController startPayment(Activity activity, PaymentOrder order, PaymentCallback callback) {
        PaymentController controller = new PaymentController(new PaymentHandle(activity), order);
        controller.attach(callback);
        return controller;
    }

    public static PaymentController execute(Activity activity, PaymentOrder order, PaymentCallback callback) {
        return startPayment(activity, order, callback);
    }

    public static PaymentController launch(Activity activity, PaymentOrder order, PaymentCallback callback) {
        return startPayment(activity, order, callback);
    }
}
