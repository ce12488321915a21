package com.app.message.recovery.runnable;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import recovery.StatisticsTask;

/**
 * The statistics step of message recovery. Its lifecycle follows the page it is bound to, and its
 * handler hears the answer: what 1 carries the statistics as obj, what 3 says there are none.
 */
public class StatisticsRunnable implements LifecycleOwner {

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public StatisticsTask.Result statistics;
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            statistics = (StatisticsTask.Result) message.obj;
        } else if (message.what == 3) {
            statistics = null;
        }
        return true;
    });

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
