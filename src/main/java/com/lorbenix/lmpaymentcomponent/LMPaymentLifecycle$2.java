package com.lorbenix.lmpaymentcomponent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 页面销毁时移除该页面的支付数据，并停止其上的支付调用。
 */
public class LMPaymentLifecycle$2 implements LifecycleEventObserver {
    public final LifecycleManager manager;
    public final String key;

    public LMPaymentLifecycle$2(LifecycleManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        source.getLifecycle().removeObserver(this);
        LMPaymentActivityData data;
        synchronized (manager) {
            data = manager.activityData.remove(key);
        }
        if (data != null) {
            data.destroy();
        }
    }
}
