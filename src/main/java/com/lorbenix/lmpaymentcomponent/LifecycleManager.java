/*
 * Hands out one Lifecycle per Activity instance and caches it under the key from ActivityKeys. A
 * finishing or destroyed activity gets a fresh registry already moved to DESTROYED, and that
 * registry is never cached. A FragmentActivity supplies its own lifecycle, while a plain Activity
 * gets a headless LifecycleFragment added to it. Each cached lifecycle also receives an
 * LMPaymentLifecycle observer that holds this manager and the key.
 */
package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.lorbenix.lmpaymentcomponent.lifecycle.LifecycleOwnerImp;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.ui6.LifecycleFragment;
import app.ui6.ResultCallbackHolder;

public class LifecycleManager {
    public Map<String, Lifecycle> lifecycles = new HashMap<>();
    public Map<String, String> platformCodes = new HashMap<>();

    public Map<String, LMPaymentActivityData> activityData = new HashMap<>();
    public Map<String, ResultCallbackHolder<Intent, ActivityResult>> launchers = new HashMap<>();
    public Map<String, ResultCallbackHolder<IntentSenderRequest, ActivityResult>> senderLaunchers = new HashMap<>();


    /**
     * Synchronized so that the lookup, the put and the observer registration for one key act as
     * one step. Without it, two threads could both miss the cache and register two observers.
     */
    @NonNull
    public synchronized Lifecycle getLifecycle2(@NonNull Activity activity) {
        // A dead activity gets a lifecycle that is already DESTROYED. That lifecycle is returned
        // before any key is built, so no map entry is ever added for such an activity.
        if (activity.isDestroyed() || activity.isFinishing()) {
            LifecycleOwnerImp imp = new LifecycleOwnerImp();
            imp.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            return imp.lifecycleRegistry;
        }

        String activityKey = ActivityKeys.buildKey(activity);
        Lifecycle activityLifecycle = lifecycles.get(activityKey);

        // A hit returns the lifecycle stored by an earlier call, so each key has its observer
        // added only once.
        if (activityLifecycle != null) {
            return activityLifecycle;
        }

        // FragmentActivity is itself a LifecycleOwner, so its own lifecycle is used and no extra
        // fragment is needed.
        if (activity instanceof FragmentActivity) {
            FragmentActivity paymentActivity = (FragmentActivity) activity;
            activityLifecycle = paymentActivity.getLifecycle();
        } else {
            FragmentManager manager = activity.getFragmentManager();
            // No fragment can be attached once the manager is destroyed, so a registry already
            // moved to DESTROYED is used instead.
            if (manager.isDestroyed()) {
                LifecycleOwnerImp imp = new LifecycleOwnerImp();
                imp.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                activityLifecycle = imp.lifecycleRegistry;
            } else {
                // Adds a LifecycleFragment with no view, tagged with the string built from the
                // bytes below.
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment fragmentImp = new LifecycleFragment();
                byte[] bytes = new byte[0];
                byte[] bytes2 = new byte[]{0x76, 0xa};
                for(int i = 0; i < bytes.length; i++){
                    bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length ]);
                }
                String str = new String(bytes,StandardCharsets.UTF_8);
                transaction.add(fragmentImp, str);

                // From API 24, commitNowAllowingStateLoss runs the add synchronously, so the
                // fragment is attached before this returns. Older versions only queue the add.
                // Both variants let the commit go through after the state has been saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    transaction.commitNowAllowingStateLoss();
                } else {
                    transaction.commitAllowingStateLoss();
                }
            }
        }

        // Only a lifecycle that is present and not DESTROYED is cached and observed. Any other
        // result is returned unregistered, so a later call for the same activity looks it up
        // again.
        if (activityLifecycle == null) {
            return activityLifecycle;
        }
        if (activityLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return activityLifecycle;
        }

        // Caching first makes later calls for this activity return early with the same lifecycle.
        lifecycles.put(activityKey, activityLifecycle);
        activityLifecycle.addObserver(new LMPaymentLifecycle(this, activityKey));

        return activityLifecycle;
    }

}
