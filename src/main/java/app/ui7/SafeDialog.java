/*
 * Wraps Dialog so it shows only while its owning Activity is alive. Each dialog that becomes
 * visible is recorded in the shared DialogRegistry under that activity as a weak reference. The
 * first recorded show also registers DialogLifecycleCallbacks on the Application, and only once
 * per registry. dismiss removes the dialog's own entry and drops the activity's list when it
 * becomes empty.
 */
package app.ui7;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import app.util4.BitFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SafeDialog extends Dialog implements Dismissible {
    public SafeDialog(@NonNull Context context) {
        super(context);
    }

    public SafeDialog(@NonNull Context context, int i) {
        super(context, i);
    }

    public BitFormatter guard = new BitFormatter(null);

    @Override
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Walks the ContextWrapper chain until it reaches an Activity. If the chain ends at any other
     * context, it returns null, and show then does nothing.
     */
    public final Context findActivity(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public void dismiss() {
        Context findActivity = findActivity(getContext());
        if (isShowing()) {
            DialogRegistry instance = DialogRegistry.Holder.INSTANCE;
            Iterator it;
            // Cleanup runs only while the dialog is showing and its activity is not destroyed.
            // Otherwise the registry entry is left in place.
            if (findActivity instanceof Activity && !((Activity) findActivity).isDestroyed()) {
                Activity activity = (Activity) findActivity;
                List list = (List) instance.dialogsByActivity.get(activity);
                if (list != null) {
                    it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (((WeakReference) it.next()).get() == this) {
                            it.remove();
                            break;
                        }
                    }
                    // Removing the empty list stops the map from keeping a key for an activity
                    // that has no dialogs.
                    if (list.size() == 0) {
                        instance.dialogsByActivity.remove(activity);
                    }
                }
            }
        }
        // The framework dismiss runs in every case, including when no activity was found.
        super.dismiss();
    }

    @Override
    public void show() {
        Context findActivity = findActivity(getContext());
        // Only show while the owning activity is still alive
        if (findActivity instanceof Activity && !((Activity) findActivity).isDestroyed()) {
            boolean isShowing = isShowing();
            super.show();
            // Registering only on a hidden-to-shown transition keeps repeated show() calls from
            // adding duplicate references.
            if (!isShowing && isShowing()) {
                DialogRegistry instance = DialogRegistry.Holder.INSTANCE;
                Activity activity = (Activity) findActivity;
                if (!activity.isDestroyed()) {
                    Application application = activity.getApplication();
                    // With no Application, the dialog is shown but never recorded.
                    if (application != null) {
                        // The flag stops a second set of lifecycle callbacks from being registered
                        // on later shows.
                        if (!instance.callbacksRegistered) {
                            instance.callbacksRegistered = true;
                            application.registerActivityLifecycleCallbacks(new DialogLifecycleCallbacks(instance));
                        }
                        List<WeakReference<Dismissible>> list = instance.dialogsByActivity.get(activity);
                        if (list == null) {
                            list = new ArrayList<>();
                            instance.dialogsByActivity.put(activity, list);
                        }
                        list.add(new WeakReference<>(this));
                    }
                }
            }
        }
    }
}
