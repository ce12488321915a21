/*
 * Startup task that puts fresh components into the shared EntryRepository. It then starts a disk
 * load on a background executor and schedules one request at once. Another request is scheduled
 * each time the app returns to the foreground. The task name set in the constructor comes from
 * decrypt.
 */
package app.startup2;

import android.content.Context;

import app.async.AsyncExecutors;
import app.tasks.TimedTask;

import com.beldetia.common.apisex.CacheDirectory;
import com.beldetia.common.apisex.DiskLoadTask;
import com.beldetia.common.apisex.EntryRepository;
import com.beldetia.common.apisex.NotifyingListener;
import com.beldetia.common.apisex.RequestScheduler;
import com.beldetia.common.apisex.SignerMarker;
import com.beldetia.common.apisex.StateHolder;

import com.lorbenix.lmdialogcomponent.watcher.LifecycleListener;
import com.lorbenix.lmdialogcomponent.watcher.LifecycleWatcher;

import java.nio.charset.StandardCharsets;

public class ApiSexSetupTask extends TimedTask {
    public final Context context;

    public ApiSexSetupTask(Context context) {
        this.context = context;
        name = decrypt(new byte[]{117, 86, 112, 117, 80, 111, 106, 115, 88, 105, 92, 79, 88, 104, 82},
                new byte[]{57, 27});
    }

    @Override
    public void execute() {
        EntryRepository repository = EntryRepository.Holder.INSTANCE;
        // Each execute replaces all four components, so running it twice discards the earlier ones
        // and adds a second foreground listener.
        repository.settings = new SignerMarker() {
        };
        repository.cache = new StateHolder();
        repository.storage = new CacheDirectory();
        repository.stateHolder = new RequestScheduler();
        repository.stateHolder.listener = new NotifyingListener(repository);
        // The disk load runs on another thread while the schedule call below runs at once, so the
        // two can overlap; nothing here waits for the load to finish.
        AsyncExecutors.execute2(new DiskLoadTask(repository));
        repository.stateHolder.schedule(false, 0);
        LifecycleWatcher.addListener(new LifecycleListener() {
            @Override
            public void onForeground() {
                // The listener reads the repository through Holder.INSTANCE on every foreground
                // event rather than holding a reference. It passes 3 where the startup call passes
                // 0.
                EntryRepository.Holder.INSTANCE.stateHolder.schedule(false, 3);
            }

            @Override
            public void onBackground() {

            }
        });
    }

    // XORs data in place with the repeating key and reads the result as UTF-8.
    private static String decrypt(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
