package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import app.core3.AppManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

// Reads the device's current network: the active connection, its type, the carrier, the local
// address and the Wi-Fi signal. The last reading is kept until a caller asks for a fresh one.
public class NetworkInfoProvider {

    private static NetworkInfoProvider instance;

    private NetworkInfo2 lastInfo;

    public static synchronized NetworkInfoProvider getInstance() {
        if (instance == null) {
            instance = new NetworkInfoProvider();
        }
        return instance;
    }

    public synchronized NetworkInfo2 getNetworkInfo(boolean refresh) {
        if (refresh || lastInfo == null) {
            lastInfo = read(AppManager.getAppContext());
        }
        return lastInfo;
    }

    public NetworkInfo2 getInfo(boolean refresh) {
        return getNetworkInfo(refresh);
    }

    private static NetworkInfo2 read(Context context) {
        if (context == null) {
            return null;
        }
        NetworkInfo2 info = new NetworkInfo2();
        info.timestamp = System.currentTimeMillis();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info.networkInfo = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info.networkInfo != null) {
            info.signalType = info.networkInfo.getSubtype();
            info.roaming = info.networkInfo.isRoaming();
            info.wifi = info.networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        info.carrier = new Carrier(telephony == null ? "" : telephony.getNetworkOperatorName());
        if (info.wifi) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                info.signal = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            }
        }
        info.ipAddress = localAddress();
        return info;
    }

    private static String localAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static class Carrier {
        public final String name;

        public Carrier(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class NetworkInfo2 {
        public NetworkInfo networkInfo;
        public int signalType;
        public int signal;
        public long timestamp;
        public Carrier carrier;
        public String ipAddress;
        public boolean roaming;
        public boolean wifi;

        public boolean isAvailable() {
            return networkInfo != null && networkInfo.isConnected();
        }
    }
}
