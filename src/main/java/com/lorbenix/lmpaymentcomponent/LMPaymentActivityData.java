package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;

import com.lorbenix.lmpaymentcomponent.exception.PaymentLifecycleDestroyException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个页面上的支付数据：页面、各平台的支付客户端与正在进行的支付调用。
 */
public class LMPaymentActivityData {
    public final Activity activity;
    public volatile boolean destroyed;
    public Map<LMPaymentPlatformType, PaymentClient> clients;
    public final List<PaymentController> calls = new ArrayList<>();

    public LMPaymentActivityData(Activity activity) {
        this.activity = activity;
        this.destroyed = activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public synchronized void addCall(PaymentController call) throws PaymentLifecycleDestroyException {
        if (destroyed) {
            throw new PaymentLifecycleDestroyException();
        }
        calls.add(call);
    }

    // 页面销毁：停止其上的所有支付调用
    public void destroy() {
        List<PaymentController> pending;
        synchronized (this) {
            destroyed = true;
            pending = new ArrayList<>(calls);
            calls.clear();
        }
        for (PaymentController call : pending) {
            call.kill();
        }
    }
}
