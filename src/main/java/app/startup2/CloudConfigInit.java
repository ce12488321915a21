package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import app.config.ConfigCache;
import app.tasks.TimedTask;

import com.beldetia.live.utils.cloudconfig.CloudParamsConfig;

/**
 * Startup task that opens the cloud config cache on the application and loads the saved copy of
 * the config into it; the login later refreshes it from the server.
 */
public class CloudConfigInit extends TimedTask {

    @NonNull
    public final Application app;

    public CloudConfigInit(@NonNull Application application) {
        this.app = application;
        this.name = "CloudConfigInit";
    }

    @Override
    public void execute() {
        ConfigCache.context = app;
        ConfigCache.initialized = true;
        ConfigCache.getInstance().setParams(new CloudParamsConfig(), null);
    }
}
