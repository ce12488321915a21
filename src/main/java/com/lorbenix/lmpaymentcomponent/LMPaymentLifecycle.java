package com.lorbenix.lmpaymentcomponent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 页面销毁时移除缓存的生命周期与平台代码。
 */
public class LMPaymentLifecycle implements LifecycleEventObserver {
    public final LifecycleManager manager;
    public final String key;

    public LMPaymentLifecycle(LifecycleManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        source.getLifecycle().removeObserver(this);
        synchronized (manager) {
            manager.lifecycles.remove(key);
            manager.platformCodes.remove(key);
        }
    }
}
