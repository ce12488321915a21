/*
 * A singleton broadcast receiver that, when a listener is set, scans every network known to
 * ConnectivityManager and reports connectivity. The listener gets onNetworkTypeChanged once for
 * each connected network found, then a single onNetworkStateUpdate saying whether any was
 * connected. The context field must be set before a broadcast arrives, because the system service
 * is looked up through it rather than through the context passed to onReceive.
 */
package app.push.receiver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public Context context;
    public static volatile NetworkChangeReceiver instance;
    public NetworkStateListener listener;
    public boolean registered = false;

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static NetworkChangeReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (instance == null) {
                    instance = new NetworkChangeReceiver();
                }
            }
        }
        return instance;
    }

    public interface NetworkStateListener {
        void onNetworkStateUpdate(boolean z);

        void onNetworkTypeChanged();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (this.listener != null) {

            ConnectivityManager connectivityManager = (ConnectivityManager) this.context
                    .getSystemService(new String(new byte[]{}, StandardCharsets.UTF_8));
            Network[] allNetworks = connectivityManager.getAllNetworks();
            // Stays false when the list is empty or when no network is connected.
            boolean z = false;
            for (Network network : allNetworks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    z = true;
                    this.listener.onNetworkTypeChanged();
                }
            }
            this.listener.onNetworkStateUpdate(z);
        }
    }
}
