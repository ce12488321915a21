/*
 * Tracks the current connectivity in static fields and broadcasts changeAction when the network
 * type changes. The receiver records the time of a matching broadcast and posts
 * refreshNetworkState to HandlerThreads, and getActiveNetworkInfo starts a refresh lazily when
 * nothing is cached. refreshNetworkState queries ConnectivityManager and updates activeNetwork,
 * networkType and fastNetwork. When the type differs from the previous one, it clears the IP
 * status and DNS caches if a listener is set. appContext must be assigned before any refresh,
 * since refreshNetworkState uses it directly.
 */
package app.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.checklist.NetworkBanner;

import com.beldetia.network.dns.IPStatusCache;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.startup2.AppInitTask;

import app.guard.ServiceGuard;

import app.dns.DnsCache;

import app.util3.HandlerThreads;

public class NetworkMonitor {
    public static final String changeAction = xorDecode(new byte[]{}, new byte[]{(byte) 0xE4, 0x13}, 16);

    static {
        xorDecode(new byte[]{}, new byte[]{0x30, (byte) 0x96}, 14);
    }

    public static Context appContext = null;
    /**
     * When non-null, a type change also clears the caches. Any implementation other than d_2 makes
     * the cast in refreshNetworkState throw ClassCastException.
     */
    public static NetworkListener logger = null;
    public static NetworkInfo activeNetwork = null;
    public static long lastChangeTime = 0L;
    /**
     * -1 means no connected network; otherwise it holds the ConnectivityManager type, where 1 is
     * TYPE_WIFI and 0 is TYPE_MOBILE.
     */
    public static int networkType = -1;
    /**
     * Assigned only when a connected network is found, so it keeps its last value while
     * disconnected.
     */
    public static boolean fastNetwork = false;
    /**
     * Set at the start of a refresh, so the call back into getActiveNetworkInfo during
     * refreshNetworkState returns the cached value instead of recursing.
     */
    public static boolean refreshing = false;
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (action.equals(xorDecode(new byte[]{}, new byte[]{(byte) 0x8D, (byte) 0xC5}))) {
                lastChangeTime = System.currentTimeMillis();
                // Posted rather than run inline, so the refresh does not run inside onReceive.
                HandlerThreads.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshNetworkState();
                    }
                });
            }
        }
    };

    // XOR-decodes the first count bytes of data with the repeating key.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) k = 0;
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    public static NetworkInfo getActiveNetworkInfo() {
        if (!refreshing && activeNetwork == null && appContext != null) {
            refreshNetworkState();
        }
        return activeNetwork;
    }

    public static boolean isWifi() {
        return networkType == 1;
    }

    public static boolean isMobile() {
        return networkType == 0;
    }

    /**
     * networkType is reset to -1 first, so a missing service, a failed query or a disconnected
     * network all count as "none". Example: wifi (1) then disconnect gives -1, which differs from
     * 1, so the caches are cleared and the broadcast is sent.
     */
    public static void refreshNetworkState() {
        refreshing = true;
        int previousType = networkType;
        networkType = -1;

        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(xorDecode(new byte[]{}, new byte[]{(byte) 0xAE, (byte) 0xE6}));
        if (cm != null) {
            NetworkInfo info = null;
            try {
                info = cm.getActiveNetworkInfo();
                activeNetwork = info;
            } catch (Exception ignored) {
            }

            if (info != null) {
                int type = info.getType();
                boolean isConnected = info.isConnected();

                xorDecode(new byte[]{}, new byte[]{0x28, (byte) 0xF2});
                xorDecode(new byte[]{}, new byte[]{(byte) 0x90, 0x3F});

                if (isConnected) {
                    networkType = type;

                    // Returns the activeNetwork just stored, since refreshing is already true.
                    NetworkInfo current = getActiveNetworkInfo();
                    boolean isFast = false;

                    // Only mobile networks are graded. LTE, HSPA+, EVDO rev B, eHRPD, HSDPA and
                    // HSUPA count as fast, while others such as EDGE leave isFast false.
                    if (current != null && current.isConnected() && current.getType() != 1 && current.getType() == 0) {
                        switch (current.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                isFast = true;
                        }

                    }

                    fastNetwork = isFast;
                }
            }
        }

        // Only a change of type triggers this. A subtype change such as HSDPA to LTE keeps type 0,
        // so it updates fastNetwork but sends nothing.
        if (networkType != previousType) {
            NetworkListener listener = logger;
            if (listener != null) {
                Objects.requireNonNull((androidx.constraintlayout.core.state.d_2) listener);
                int state = AppInitTask.state;
                ServiceGuard.changeCount++;
                // Clearing both caches makes addresses resolved on the old network resolve again
                // on the new one.
                IPStatusCache.getInstance().statusMap.clear();
                DnsCache.getInstance().entries.clear();
                ServiceGuard.notifyChanged(xorDecode(new byte[]{}, new byte[]{0x5E, (byte) 0xB6}, 36));
                NetworkBanner banner = NetworkBanner.INSTANCE;
            }

            // Sent on every type change, whether or not a listener is set.
            Intent intent = new Intent(changeAction);
            appContext.sendBroadcast(intent);
        }
    }

    public interface NetworkListener {

    }

}
