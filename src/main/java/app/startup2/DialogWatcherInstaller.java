package app.startup2;

import android.app.Application;
import android.content.Context;

import app.component.ComponentManager;
import app.connection.FileLogger;
import app.core3.AppManager;
import context.DialogContext;
import app.dialog.swipe.ActivityLifecycleWatcher;
import app.report.FallbackTracker;
import app.tasks.TimedTask;
import app.util3.HandlerThreads;

import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.watcher.DialogWatcher;
import com.lorbenix.lmdialogcomponent.watcher.WatcherCallbacks;
import com.lorbenix.lmdialogcomponent.watcher.WatcherRegistry;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DialogWatcherInstaller extends TimedTask {

    public static final String TAG;
    public final Context context;

    static {
        // XOR with a repeating key
        byte[] data = {};
        byte[] key = {-81, -78};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    public DialogWatcherInstaller(Context context) {
        this.context = context;
        byte[] data = {};
        byte[] key = {-66, 71};
        int index = 0;
        int keyIndex = 0;
        while (index < 16) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        name = new String(data, charset);
    }

    @Override
    public void execute() {
        DialogContext contextStore = new DialogContext();
        contextStore.state = 0;
        ComponentManager partnerConfig = ComponentManager.SingletonHolder.INSTANCE;
        Application application = AppManager.application;
        androidx.constraintlayout.core.state.c_2 reporter = androidx.constraintlayout.core.state.c_2.E;
        DialogManager dialogManager = DialogManager.SingletonHolder.instance;

        synchronized (dialogManager) {
            if (application == null) {
                byte[] data = {};
                byte[] key = {-8, 1};
                int index = 0;
                int keyIndex = 0;
                while (index < 63) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String s = new String(data, charset);
                throw new IllegalStateException(s);
            }
            if (!dialogManager.enabled) {
                DialogWatcher dialogWatcher = DialogWatcher.SingletonHolder.instance;
                if (!dialogWatcher.registered) {
                    dialogWatcher.registered = true;
                    application.registerActivityLifecycleCallbacks(new WatcherCallbacks());
                }

                dialogManager.enabled = true;
                dialogManager.contextStore = contextStore;

                if (partnerConfig == null) {
                    dialogManager.tracker = new FallbackTracker(1);
                } else {
                    dialogManager.tracker = partnerConfig;
                }
                dialogManager.reporter = reporter;

                ActivityLifecycleWatcher lifecycleWatcher = new ActivityLifecycleWatcher(dialogManager);
                if (dialogWatcher.isReady()) {
                    String registryTag = WatcherRegistry.tag;
                    WatcherRegistry registry = WatcherRegistry.SingletonHolder.instance;
                    if (!registry.watchers.contains(lifecycleWatcher)) {
                        registry.watchers.add(lifecycleWatcher);
                    }
                }
            }
        }

        dialogManager.debugEnabled = false;

        String tag = TAG;
        byte[] data = {};
        byte[] key = {38, 70};
        int index = 0;
        int keyIndex = 0;
        while (index < 27) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logStatus(tag, new String(data, charset));

        HandlerThreads.getPrimaryHandler().post(new CachedFileLoader(this, partnerConfig));
    }
}
