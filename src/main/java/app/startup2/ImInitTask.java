package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.live.imutil.IMClientManager;
import com.live.imutil.IMManager;

/**
 * Creates the app's IM client once per process, which registers its message, event and log
 * listeners with the IM SDK.
 */
public class ImInitTask implements Runnable {
    @NonNull
    public final Application app;

    public ImInitTask(@NonNull Application application) {
        this.app = application;
    }

    @Override
    public void run() {
        if (IMClientManager.initialized.compareAndSet(false, true)) {
            IMManager.getClient();
        }
    }
}
