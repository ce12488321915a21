package app.task;

import android.content.Context;

import app.callback7.ResultCallback;

import com.beldetia.cms_cloud_config.base.BaseParamsConfig;

/**
 * A cloud-config task: given the config parameters, start prepares it and load fetches the config,
 * which goes to the callback. A task needing no preparation keeps the empty start; one that names
 * its fetch fetchConfig is reached through load.
 */
public abstract class BaseTask {
    public final Context context;
    public final ResultCallback callback;
    public BaseParamsConfig params;

    public BaseTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
    }

    public void load() {
        fetchConfig();
    }

    public void fetchConfig() {
    }
}
