package dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the dialogs asked for on an activity one at a time, in the order they were asked for:
 * the next one is shown once the one before it is done, and none while the activity is finishing.
 */
public class DialogManager {

    /** Shows one dialog on the activity, and runs done once that dialog is gone. */
    public interface Task {
        void show(Activity activity, Runnable done);
    }

    public static class Holder {
        public static final DialogManager INSTANCE = new DialogManager();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Map<Activity, ArrayDeque<Task>> waiting = new WeakHashMap<>();
    public final Map<Activity, Task> showing = new WeakHashMap<>();

    public void enqueue(final Activity activity, final Task task) {
        if (activity == null || task == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayDeque<Task> queue = waiting.get(activity);
                if (queue == null) {
                    queue = new ArrayDeque<>();
                    waiting.put(activity, queue);
                }
                queue.add(task);
                showNext(activity);
            }
        });
    }

    public void showNext(final Activity activity) {
        if (showing.get(activity) != null) {
            return;
        }
        ArrayDeque<Task> queue = waiting.get(activity);
        if (activity.isFinishing() || activity.isDestroyed()) {
            waiting.remove(activity);
            return;
        }
        final Task task = queue == null ? null : queue.poll();
        if (task == null) {
            return;
        }
        showing.put(activity, task);
        task.show(activity, new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showing.get(activity) == task) {
                            showing.remove(activity);
                            showNext(activity);
                        }
                    }
                });
            }
        });
    }
}
