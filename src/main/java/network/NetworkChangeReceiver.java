/*
 * Receives connectivity broadcasts and asks the host manager to refresh whenever the device
 * appears to have a usable network. It first passes the broadcast to the analytics push helper,
 * then walks every network the ConnectivityManager reports. A null context skips all of this work.
 * The test for a usable network is lenient, as the loop below shows.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;

import app.device2.HostManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

    static {
        decode(new byte[] {}, new byte[] { -33, -9 }, 18);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        decode(new byte[] {}, new byte[] { 83, 95 });
        if(context != null) {
            ConnectivityManager con = (ConnectivityManager) context.getSystemService(decode(new byte[] {}, new byte[] { 125, -105 }));
            Network[] networks = con.getAllNetworks();
            // netConnected starts true, so a null or empty network list still triggers a refresh.
            // It is reset to false only when there is at least one network to check.
            boolean netConnected = true;
            if(networks != null && networks.length > 0) {
                netConnected = false;
                // a network counts as usable when its info can't be read or it is connected
                for (int i = 0; i < networks.length; i++) {
                    if(networks[i] != null) {
                        // If getNetworkInfo throws, the exception is printed and condata stays
                        // null, and a network whose info is null counts as usable.
                        NetworkInfo condata = null;
                        try {
                            condata = con.getNetworkInfo(networks[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(condata != null) {
                            condata.getTypeName();
                            decode(new byte[] {}, new byte[] { 39, -95 });
                            condata.isConnected();
                            if(!condata.isConnected()) {
                                continue;
                            }
                        }
                        // Once set, later networks cannot reset the flag, so one usable network is
                        // enough; for example, three networks where only the last is connected
                        // still give true.
                        netConnected = true;
                    }
                }
            }
            if(netConnected) {
                HostManager.getInstance().refresh();
            }
        }
    }

    /**
     * Uses the full length of data as the number of bytes to transform.
     */
    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    // XORs the first count bytes of data in place with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        // k wraps to zero at the end of the key, so with a two-byte key, even positions use key[0]
        // and odd positions use key[1].
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
