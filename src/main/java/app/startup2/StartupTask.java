/*
 * Defines one startup task class whose work is chosen by an integer `taskId`, which `execute`
 * switches on. The constructors only set `taskId`, `context` and the display `name`; the
 * `Application` constructor fixes the id at 6. Case 0 starts application watchers once and
 * registers items, condition processors and handler processors. Case 1 ensures the banner manager
 * exists, case 2 starts the NTP clock and schedules a widget alarm, and case 3 schedules a config
 * sync. Case 5 performs one-time global setup, including a Firebase token request and a callback
 * entry, case 4 does nothing, and any other id marks `ApiClient` ready. Most branches guard on
 * shared flags (`completed`, `started`, `initialized`), so running a task again does not repeat
 * its setup.
 */
package app.startup2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beldetia.apollo.ext.processor.condition.MessageCheckConditionProcessor;
import com.beldetia.apollo.ext.processor.condition.OnceTimeReportConditionProcessor;
import com.beldetia.apollo.ext.processor.condition.OnceValueReportConditionProcessor;
import com.beldetia.apollo.ext.processor.condition.TimeReportConditionProcessor;
import com.beldetia.apollo.ext.processor.condition.TimesReportConditionProcessor;
import com.beldetia.apollo.ext.processor.handler.H5GameCenterHalfWindowHandlerProcessor;
import com.beldetia.apollo.ext.processor.handler.LiveRoomOutSideDialogHandlerProcessor;
import com.beldetia.apollo.ext.processor.handler.ReceiveAwardDialogHandlerProcessor;
import com.beldetia.apollo.ext.processor.handler.ToastHandlerProcessor;
import com.beldetia.apollo.watcher.ApplicationWatcher;
import com.beldetia.apollo.watcher.Watcher;
import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import app.session.ApiClient;
import app.async.pool.ParamEncoder;
import app.checkin2.VersionInfo;
import app.checkinstore.CheckInStore;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.event.PushResultHandler;
import app.event.TaskNotifyManager;
import app.event.registry.ItemRegistry;
import app.marker.TaskMarker;
import app.pipeline.HandlerRegistry;
import app.startup3.StartupConfig;
import app.stats.CallbackRegistry;
import app.tasks.TimedTask;
import app.tracking.SessionState;
import app.tracking.TokenCompleteListener;
import app.ui.widget.PlaceholderA;
import app.ui.widget.PlaceholderB;
import app.ui.widget.PlaceholderC;
import app.ui.widget.PlaceholderD;
import app.ui.widget.PlaceholderE;
import app.ui.widget.PlaceholderF;
import app.util.CryptoTables;
import app.util.RemoteViewUpdater;
import app.util3.HandlerThreads;
import app.util3.NtpClock;
import banner.task.BannerManager;
import device.Globals;
import media.loader.ResourceManager;

public class StartupTask extends TimedTask {
    /**
     * Selects the branch in `execute`; it is final, so a task always runs the same branch.
     */
    public final int taskId;
    /**
     * Typed as `Object`; case 5 casts it back to `Context`.
     */
    public Object context;

    /**
     * This constructor ignores the marker and does not assign `name`.
     */
    public StartupTask(Context context, int taskId, TaskMarker marker) {
        this.taskId = taskId;
        this.context = context;
    }

    public StartupTask(Context context, int taskId) {
        this.taskId = taskId;
        // Every branch stores the context and differs only in `name`. Ids 0, 1, 2 and any unlisted
        // id get the default name.
        switch (taskId) {
            case 3:
                this.context = context;
                name = xorDecode(new byte[]{}, new byte[]{-34, 95});
                break;
            case 4:
                this.context = context;
                name = xorDecode(new byte[]{}, new byte[]{-78, 89});
                break;
            case 5:
                this.context = context;
                name = xorDecode(new byte[]{}, new byte[]{-82, 121});
                break;
            default:
                this.context = context;
                name = xorDecode(new byte[]{}, new byte[]{-83, 101});
                break;
        }
    }

    public StartupTask(Application application) {
        // Id 6 has no case in `execute`, so this task runs the default branch and sets
        // `ApiClient.ready`.
        this.taskId = 6;
        this.context = application;
        name = xorDecode(new byte[]{}, new byte[]{-126, -119});
    }

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int i = 0;
        int k = 0;
        while (i < data.length) {
            // Wraps the key index so the key repeats; for example, data of length 5 with a 2-byte
            // key uses positions 0, 1, 0, 1, 0.
            if (k >= key.length) {
                k = 0;
            }
            // Mutates the passed array in place; callers pass a fresh array each time.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void execute() {
        switch (taskId) {
            case 0:
                TaskNotifyManager notifyManager = TaskNotifyManager.InstanceHolder.INSTANCE;
                Application app = AppManager.application;
                ResourceManager mgr = ResourceManager.SingletonHolder.INSTANCE;
                // Locking the singleton makes the check of `completed` and its update atomic for
                // threads that also lock it.
                synchronized (mgr) {
                    if (app == null) {
                        // Without an application the task throws here, before any watcher starts
                        // or anything is registered.
                        throw new IllegalStateException(xorDecode(new byte[]{}, new byte[]{-57, 124}));
                    }
                    // The `completed` flag makes watcher start-up happen once per process; later
                    // runs skip straight to registration.
                    if (!mgr.completed) {
                        ArrayList<Watcher> listeners = new ArrayList<>();
                        listeners.add(new ApplicationWatcher(app));
                        for (int i=0,n=listeners.size();i<n;i++) {
                            listeners.get(i).start();
                        }
                        // Refers to the same singleton as `mgr`, so this sets the flag checked
                        // above.
                        ResourceManager.SingletonHolder.INSTANCE.completed = true;
                    }
                }
                // Six items are registered in this fixed order every time case 0 runs.
                ItemRegistry.register(new PlaceholderA());
                ItemRegistry.register(new PlaceholderF());
                ItemRegistry.register(new PlaceholderB());
                ItemRegistry.register(new PlaceholderD());
                ItemRegistry.register(new PlaceholderC());
                ItemRegistry.register(new PlaceholderE());
                String key = HandlerRegistry.NO_CONFIG_KEY;
                final HandlerRegistry registry = HandlerRegistry.RegistryHolder.INSTANCE;
                // Leaves the handler registry marked with data ready but config not ready.
                registry.configReady = false;
                registry.dataReady = true;
                // Five condition processors and four handler processors are registered, each under
                // a key decoded from `CryptoTables.tableD`.
                TaskNotifyManager.registerConditionProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), TimeReportConditionProcessor.class);
                TaskNotifyManager.registerConditionProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), OnceTimeReportConditionProcessor.class);
                TaskNotifyManager.registerConditionProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), MessageCheckConditionProcessor.class);
                TaskNotifyManager.registerConditionProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), TimesReportConditionProcessor.class);
                TaskNotifyManager.registerConditionProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), OnceValueReportConditionProcessor.class);
                TaskNotifyManager.registerHandlerProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), LiveRoomOutSideDialogHandlerProcessor.class);
                TaskNotifyManager.registerHandlerProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), ToastHandlerProcessor.class);
                TaskNotifyManager.registerHandlerProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), ReceiveAwardDialogHandlerProcessor.class);
                TaskNotifyManager.registerHandlerProcessor(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), H5GameCenterHalfWindowHandlerProcessor.class);
                ResourceManager resourceManager = ResourceManager.SingletonHolder.INSTANCE;
                PushResultHandler pushHandler = PushResultHandler.INSTANCE;
                // The `contains` check keeps the push handler from being added twice when case 0
                // runs more than once.
                if (!resourceManager.listeners.contains(pushHandler)) {
                    resourceManager.listeners.add(pushHandler);
                }
                break;
            case 1:
                // The returned instance is discarded; the call is made to obtain the singleton.
                BannerManager.getInstance();
                break;
            case 2:
                NtpClock clock = NtpClock.getInstance();
                // The `started` guard ensures only one handler and sync loop are set up. The first
                // sync is posted 10 ms later on the worker thread's looper, with a 500 ms retry
                // delay stored for the clock.
                if (!clock.started) {
                    clock.retryDelay = 500L;
                    clock.started = true;
                    Looper looper = HandlerThreads.getWorkerThread().getLooper();
                    clock.handler = new Handler(looper);
                    clock.handler.postDelayed(clock.syncTask, 10L);
                }
                // Field 7 is `Calendar.DAY_OF_WEEK`, running from 1 (Sunday) to 7 (Saturday); for
                // example, a Wednesday gives 4.
                int dayOfWeek = Calendar.getInstance().get(7);
                VersionInfo info;
                // A default `VersionInfo` is used when the store is not loaded or has no entry for
                // today's key.
                if (CheckInStore.isLoaded()) {
                    info = CheckInStore.find(CheckInUtil.dayKey(dayOfWeek));
                    if (info == null) {
                        info = new VersionInfo();
                    }
                } else {
                    info = new VersionInfo();
                }
                xorDecode(new byte[]{}, new byte[]{-127, -60});
                info.toString();
                // Schedules the widget alarm from the chosen info's major and minor values, with
                // both boolean options false.
                RemoteViewUpdater.scheduleAlarm(info.getMajor(), info.getMinor(), false, false);
                break;
            case 3:
                new StartupConfig().scheduleSync(true);
                break;
            case 4:
                // Id 4 gets its own name in the constructor but performs no work.
                break;
            case 5:
                Context ctx = (Context) this.context;
                // Runs only once per process. With no context, or after a successful run, it just
                // logs the current `initialized` value.
                if (ctx == null || Globals.initialized) {
                    FileLogger.logEvent(Globals.tag, xorDecode(new byte[]{}, new byte[]{-114, -116}) + Globals.initialized);
                } else {
                    // Stores the application context rather than the given context, so the global
                    // does not hold on to a shorter-lived context.
                    Globals.context = ctx.getApplicationContext();
                    SessionState session = SessionState.getInstance();
                    Context appCtx = Globals.context;
                    if (appCtx != null) {
                        FileLogger.logEvent(SessionState.logTag, xorDecode(new byte[]{}, new byte[]{-55, -39}));
                        // The session's context is set before the token request so the completion
                        // listener built from this session can use it.
                        session.context = appCtx.getApplicationContext();
                        try {
                            // The token arrives asynchronously through the listener. A thrown
                            // exception is printed, and the rest of the setup continues.
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(session));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Context gCtx = Globals.context;
                    if (gCtx != null) {
                        CallbackRegistry cb = CallbackRegistry.getInstance(gCtx);
                        if (cb != null) {
                            FileLogger.logEvent(Globals.tag, xorDecode(new byte[]{}, new byte[]{120, 76}));
                            ParamEncoder accum = new ParamEncoder();
                            // Locking the registry makes the scan and the conditional add atomic
                            // for threads that also lock `cb`.
                            synchronized (cb) {
                                CallbackRegistry.Entry entry = new CallbackRegistry.Entry(accum, 1, -1);
                                boolean found = false;
                                for (CallbackRegistry.Entry e : cb.listeners) {
                                    if (e.priority == 1) {
                                        found = true;
                                        break;
                                    }
                                }
                                // The new entry is added only if no existing listener has priority
                                // 1, so repeated setup does not duplicate it.
                                if (!found) {
                                    cb.listeners.add(entry);
                                }
                            }
                        }
                    }
                    // Set last, so later runs of this task take the logging-only branch above.
                    Globals.initialized = true;
                }
                break;
            default:
                // Reached by id 6, from the `Application` constructor, and by any id without its
                // own case.
                ApiClient.ready = true;
                break;
        }
    }
}
