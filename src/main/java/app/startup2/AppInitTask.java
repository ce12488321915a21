package app.startup2;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import app.tasks.TimedTask;

/**
 * Startup task that records the network the app started on: state is the ConnectivityManager
 * type of the active network, or -1 without one. The network monitor reads it when the network
 * changes.
 */
public class AppInitTask extends TimedTask {

    public static volatile int state = -1;

    @NonNull
    public final Application app;

    public AppInitTask(@NonNull Application application) {
        this.app = application;
        this.name = "AppInitTask";
    }

    @Override
    public void execute() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        state = info != null && info.isConnected() ? info.getType() : -1;
    }
}
