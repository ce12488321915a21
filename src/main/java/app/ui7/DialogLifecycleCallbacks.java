package app.ui7;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

public class DialogLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final DialogRegistry registry;

    public DialogLifecycleCallbacks(DialogRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Dismiss every dialog still showing for the destroyed activity
        List<WeakReference<Dismissible>> list = registry.dialogsByActivity.remove(activity);
        if (list == null) {
            return;
        }
        for (WeakReference<Dismissible> ref : list.toArray(new WeakReference[0])) {
            Dismissible dismissible = ref.get();
            if (dismissible != null) {
                dismissible.dismissIfShowing();
            }
        }
    }
}
