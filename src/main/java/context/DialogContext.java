package context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

import activity.ActivityHelper;

/**
 * Where a dialog shows: contextId is the key of its activity (-1000 when the context has no
 * activity). The dialog manager's shared store keeps the state and, in id, the window animations.
 */
public class DialogContext {
    public static final int NO_CONTEXT = -1000;

    public int state;
    public int id;
    public int contextId = NO_CONTEXT;
    private final WeakReference<Activity> activityRef;

    public DialogContext() {
        this.activityRef = null;
    }

    public DialogContext(Context context) {
        Activity activity = findActivity(context);
        this.activityRef = activity == null ? null : new WeakReference<>(activity);
        if (activity != null) {
            this.contextId = ActivityHelper.getActivityKey(activity);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True once the activity of the dialog is finishing or gone; a context with no activity never is. */
    public boolean isDestroyed() {
        if (activityRef == null) {
            return false;
        }
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
