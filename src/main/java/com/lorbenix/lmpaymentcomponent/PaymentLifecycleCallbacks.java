package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Drops what the payment component kept for an activity once that activity is destroyed.
 */
public class PaymentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final PaymentConfig config;

    public PaymentLifecycleCallbacks(PaymentConfig config) {
        this.config = config;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LifecycleManager manager = config.lifecycle;
        synchronized (manager) {
            String key = ActivityKeys.buildKey(activity);
            manager.lifecycles.remove(key);
            manager.activityData.remove(key);
            manager.platformCodes.remove(key);
        }
    }
}
