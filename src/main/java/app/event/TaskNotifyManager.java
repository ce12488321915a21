/*
 * Keeps one process-wide manager, created through InstanceHolder, that starts task-list syncs,
 * reacts to task messages from MessageBus and watches the app moving between foreground and
 * background. startSync sends a cached request once while the running flag is false and, under the
 * manager's lock, replaces the heartbeat timer; each heartbeat either sends a cache lookup or
 * calls startSync again. Task-notify messages build task keys from a pid and drive
 * ResourceManager, and a re-pull list update starts a sync. Processor registration calls are
 * passed straight to the shared ProcessorManager.
 */
package app.event;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Pair;

import app.widget.MultiTypeHolder;

import app.session.UserManager;

import com.app.immsg.msg.TaskListUpdateMsg;
import com.app.immsg.msg.TaskNotifyContentMsg;
import com.beldetia.apollo.ext.dispacher.UICallback;
import com.beldetia.apollo.ext.processor.ProcessorManager;
import com.beldetia.apollo.log.PrintMode;
import com.beldetia.common.http.HttpManager;
import com.beldetia.apollo.timer.HeartTimer;
import com.beldetia.apollo.timer.TimerManager;

import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.NotificationSender;
import app.util.DeviceChecks;
import app.core3.AppManager;
import app.text.TextBuilder;
import app.pipeline.DataHandler;
import app.pipeline.ConfigHandler;
import app.click.CallbackDispatcher2;
import app.request8.CachedRequest;
import app.request8.CacheLookupRequest;
import app.chat.util.ChatUtils;
import app.condition.StatusCondition;
import app.filter.download.FilterItem;
import app.event.MessageBus;
import app.logging.LogConfig;
import media.loader.ResourceManager;
import media.loader.Task2;

public class TaskNotifyManager {
    /**
     * Only touched under the manager's lock in startSync, where the old timer is cancelled and
     * cleared before a new one is made.
     */
    public HeartTimer heartbeatTimer;
    /**
     * Volatile because the heartbeat reads it from the timer callback; while it is true, startSync
     * does nothing and the heartbeat skips its work.
     */
    public volatile boolean running;
    /**
     * Last seen notification-permission state, set at construction and after every foreground
     * check, so onForeground can detect a change.
     */
    public boolean notificationsDisabled;
    public ProcessorManager processorManager;
    /**
     * Added to AppStateWatcher's listeners by the constructors; it sends a notification on going
     * to background and reports re-enabled notifications on return.
     */
    public com.beldetia.apollo.watcher.AppStateListener foregroundWatcher = new com.beldetia.apollo.watcher.AppStateListener() {
        @Override
        public void onBackground() {
            // The user setting picks one of two title and body pairs; both go to
            // NotificationSender with the application context.
            if (UserManager.instance.getSettings().isEnabled() == true) {
                Context appContext = AppManager.getAppContext();
                byte[] data = {};
                byte[] key = {-92, 14};
                int i = 0;
                int j = 0;
                // Each byte is XORed with a two-byte key that restarts when j reaches 2, so
                // positions 0, 2, 4 use key[0] and 1, 3, 5 use key[1]; the loop count fixes how
                // many bytes are changed.
                while (i < 6) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                String label = new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {102, 49};
                int i2 = 0;
                int j2 = 0;
                while (i2 < 9) {
                    if (j2 >= 2) {
                        j2 = 0;
                    }
                    data2[i2] ^= key2[j2];
                    i2++;
                    j2++;
                }
                NotificationSender.send(appContext, label, new String(data2, StandardCharsets.UTF_8));
            } else {
                Context appContext2 = AppManager.getAppContext();
                byte[] data = {};
                byte[] key = {121, -9};
                int i = 0;
                int j = 0;
                while (i < 9) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                String label = new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {-92, 99};
                int i2 = 0;
                int j2 = 0;
                while (i2 < 6) {
                    if (j2 >= 2) {
                        j2 = 0;
                    }
                    data2[i2] ^= key2[j2];
                    i2++;
                    j2++;
                }
                NotificationSender.send(appContext2, label, new String(data2, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void onForeground() {
            TaskNotifyManager manager = TaskNotifyManager.this;
            // True when the system currently blocks notifications for this app.
            boolean disabled = !NotificationManagerCompat.from(AppManager.getAppContext()).areNotificationsEnabled();
            // Report only when notifications were switched back on
            if (manager.notificationsDisabled != disabled && !disabled) {
                byte[] data = {};
                byte[] key = {122, -92};
                int i = 0;
                int j = 0;
                while (i < 25) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                String label = new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {-26, 60};
                int i2 = 0;
                int j2 = 0;
                while (i2 < 11) {
                    if (j2 >= 2) {
                        j2 = 0;
                    }
                    data2[i2] ^= key2[j2];
                    i2++;
                    j2++;
                }
                // Sends the two decoded strings as a request; this happens at most once per change
                // from disabled to enabled.
                ChatUtils.sendRequest(label, new String(data2, StandardCharsets.UTF_8));
            }
            // Stored on every foreground, so with false then true then false, only the last call
            // reports, and the disabling call is only recorded.
            manager.notificationsDisabled = disabled;
        }
    };

    // Starts a sync once and restarts the heartbeat timer
    public static void startSync(RuleCallback tableNames) {
        // Always uses the shared instance, so calls made from any caller or from the heartbeat
        // share one running flag.
        TaskNotifyManager manager = InstanceHolder.INSTANCE;
        if (!manager.running) {
            manager.running = true;
            // The request's callback carries the given table names, which may be null, and the
            // fixed type 4.
            HttpManager.getInstance().execute(new CachedRequest(new CallbackDispatcher2(tableNames, 4)));
            // The lock keeps two syncs from both cancelling and scheduling, which could leave an
            // extra timer running.
            synchronized (manager) {
                HeartTimer timer = manager.heartbeatTimer;
                if (timer != null) {
                    TimerManager.cancel(timer);
                    manager.heartbeatTimer = null;
                }
                // The interval is in seconds and is turned into milliseconds, so 30 gives 30000;
                // zero or a negative value leaves no timer scheduled.
                long interval = DeviceChecks.getRefreshInterval();
                if (interval > 0) {
                    TimerManager.schedule(manager.heartbeatTimer = new HeartTimer(interval * 1000L) {

                        @Override
                        public void heart(long period) {
                            TaskNotifyManager current = InstanceHolder.INSTANCE;
                            if (!current.running) {
                                MultiTypeHolder holder = ResourceManager.SingletonHolder.instance.cache;
                                byte[] data = {};
                                byte[] key = {-30, 86};
                                int i = 0;
                                int j = 0;
                                while (i < 27) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    data[i] ^= key[j];
                                    i++;
                                    j++;
                                }
                                String mapKey = new String(data, StandardCharsets.UTF_8);
                                Object value = ((Map) holder.delegate).get(mapKey);
                                if (value != null && value instanceof String) {
                                    current.running = true;
                                    HttpManager.getInstance().execute(new CacheLookupRequest(ChatListener.syncListener));
                                } else {
                                    TaskNotifyManager.startSync(null);
                                }
                            }
                        }

                        @Override
                        public void end(boolean finished) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Registration and removal of condition and handler processors only forward to the shared
     * ProcessorManager, so they can be called before or after any sync.
     */
    public static void registerConditionProcessor(String str, Class<? extends ConfigHandler> cls) {
        InstanceHolder.INSTANCE.processorManager.registerConditionProcessor(str, cls);
    }

    public static void registerHandlerProcessor(String str, Class<? extends DataHandler> cls) {
        InstanceHolder.INSTANCE.processorManager.registerHandlerProcessor(str, cls);
    }

    public static void registerHandlerProcessorWithCallback(String str, Class<? extends DataHandler> cls, UICallback callback) {
        InstanceHolder.INSTANCE.processorManager.registerHandlerProcessor(str, cls, callback);
    }

    public static void unregisterHandlerProcessor(String str, UICallback callback) {
        InstanceHolder.INSTANCE.processorManager.unRegisterHandlerProcessor(str, callback);
    }


    /**
     * Message type 1 retries the pending task keyed by pid plus a suffix; type 2 also forces a
     * task into state 1 first; other types are ignored.
     */
    public void onEventMainThread(TaskNotifyContentMsg msg) {
        int msgType = msg.getMsgType();
        if (msgType == 1) {
            byte[] data = {};
            byte[] key = {-2, 40};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
            msg.getPid();
            String tag = LogConfig.tag;
            PrintMode mode = PrintMode.ARRAY;
            StringBuilder sb = TextBuilder.create(msg.getPid());
            byte[] data2 = {};
            byte[] key2 = {-88, 17};
            int i2 = 0;
            int j2 = 0;
            while (i2 < 8) {
                if (j2 >= 2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            // The task key is the pid followed by a decoded suffix, in the same form
            // ResourceManager stores keys.
            String taskKey = sb.append(new String(data2, StandardCharsets.UTF_8)).toString();
            ResourceManager.SingletonHolder.instance.retryPending(taskKey);
        } else if (msgType == 2) {
            byte[] data = {};
            byte[] key = {-47, -37};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
            msg.getPid();
            String tag = LogConfig.tag;
            PrintMode mode = PrintMode.ARRAY;
            String pid = msg.getPid();
            StringBuilder sb = TextBuilder.create(pid);
            byte[] data2 = {};
            byte[] key2 = {78, -8};
            int i2 = 0;
            int j2 = 0;
            while (i2 < 8) {
                if (j2 >= 2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            // Two keys come from the same pid: the first names the task to settle, the second
            // names the task to retry afterwards.
            String taskKey = sb.append(new String(data2, StandardCharsets.UTF_8)).toString();
            StringBuilder sb2 = TextBuilder.create(pid);
            byte[] data3 = {};
            byte[] key3 = {64, -118};
            int i3 = 0;
            int j3 = 0;
            while (i3 < 7) {
                if (j3 >= 2) {
                    j3 = 0;
                }
                data3[i3] ^= key3[j3];
                i3++;
                j3++;
            }
            String nextKey = sb2.append(new String(data3, StandardCharsets.UTF_8)).toString();
            ResourceManager manager = ResourceManager.SingletonHolder.instance;
            // The lookup and every state change happen under the ResourceManager lock, so other
            // code that locks it never sees a half-updated task.
            synchronized (manager) {
                Task2 task = manager.store.findById(taskKey);
                // A missing task or one already in state 1 is left alone, so repeated messages
                // change nothing.
                if (task != null && task.state != 1) {
                    // Resume, marking ancestors with status 2, pause, then marking paired filter
                    // items with status 2 runs in this order before the state is set.
                    manager.resume(task.key);
                    for (Pair pair : manager.store.listAncestors(task)) {
                        ((StatusCondition) pair.second).setStatus(2);
                    }
                    manager.pause(task.key);
                    Iterator it = manager.store.pairEntries(task).iterator();
                    while (it.hasNext()) {
                        ((FilterItem) ((Pair) it.next()).second).status = 2;
                    }
                    task.setState(1);
                    // Listeners are told only after state 1 is set, so they see the final state.
                    manager.notifyListeners(task);
                }
            }
            // Runs outside the lock and whether or not a task was found above.
            ResourceManager.SingletonHolder.instance.retryPending(nextKey);
        }
    }

    /**
     * Only a re-pull value of 1 starts a sync, with no table names.
     */
    public void onEventMainThread(TaskListUpdateMsg msg) {
        if (msg.getRe_pull() == 1) {
            startSync(null);
        }
    }


    public static class InstanceHolder {

        /**
         * Built the first time InstanceHolder is touched, through the constructor with a null
         * UiUtils.
         */
        public static final TaskNotifyManager INSTANCE = new TaskNotifyManager((UiUtils) null);
    }

    /**
     * Both constructors do the same work: subscribe to MessageBus, create the processor manager,
     * add the foreground watcher and record the current notification state.
     */
    public TaskNotifyManager() {
        MessageBus.getDefault().register(this);
        this.processorManager = new ProcessorManager();
        com.beldetia.apollo.watcher.AppStateListener listener = this.foregroundWatcher;
        String watcherTag = com.beldetia.apollo.watcher.AppStateWatcher.TAG;
        com.beldetia.apollo.watcher.AppStateWatcher watcher = com.beldetia.apollo.watcher.AppStateWatcher.Holder.INSTANCE;
        // The contains check keeps the same listener from being added twice, so each app state
        // change reaches it only once.
        if (!watcher.listeners.contains(listener)) {
            watcher.listeners.add(listener);
        }
        // Sets the starting state, so the first foreground call reports only if notifications were
        // off at construction and are now on.
        this.notificationsDisabled = !NotificationManagerCompat.from(AppManager.getAppContext()).areNotificationsEnabled();
    }

    public TaskNotifyManager(UiUtils uiUtils) {
        MessageBus.getDefault().register(this);
        this.processorManager = new ProcessorManager();
        com.beldetia.apollo.watcher.AppStateListener listener = this.foregroundWatcher;
        String watcherTag = com.beldetia.apollo.watcher.AppStateWatcher.TAG;
        com.beldetia.apollo.watcher.AppStateWatcher watcher = com.beldetia.apollo.watcher.AppStateWatcher.Holder.INSTANCE;
        if (!watcher.listeners.contains(listener)) {
            watcher.listeners.add(listener);
        }
        this.notificationsDisabled = !NotificationManagerCompat.from(AppManager.getAppContext()).areNotificationsEnabled();
    }
}
