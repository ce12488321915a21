package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity a payment was started from, held weakly; a payment whose activity is gone or
 * finishing counts as destroyed.
 */
public class PaymentHandle {

    public final Reference<Activity> activityRef;

    public final Map<String, String> options = new HashMap<>();

    public PaymentHandle(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public boolean isDestroyed() {
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
