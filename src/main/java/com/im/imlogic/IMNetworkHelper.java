/*
 * Tracks the device's network state by querying Android's ConnectivityManager and turning the
 * result into IMNetworkInfo records with numeric type codes. getCurrentNetworkInfo caches the
 * result for one second, and it picks a capability-based scan or a NetworkInfo-based scan
 * depending on the SDK level. As a BroadcastReceiver, the singleton is attached by regist and
 * detached by unregist. For a matching broadcast it refreshes the cache, stamps the change time
 * and stores a change code, which callers read and clear through getAndResetNetworkChangeState.
 * The class also reads Wi-Fi RSSI, starts a listener that keeps mGSMStrengths current, and lists
 * DNS servers, all through shared static fields.
 */
package com.im.imlogic;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.im.imcore.IMCore;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.crypto.XorCodec;

import app.util.CryptoTables;

/**
 * All state is static, so every caller and the registered receiver instance read and write the
 * same cache, timestamps and change code.
 */
public final class IMNetworkHelper extends BroadcastReceiver {
    /**
     * Wall-clock milliseconds of the last matching broadcast, set whether or not a usable network
     * was found.
     */
    public static volatile long mNetworkStateChangeTimestamp = 0;
    public static final Object mLock = new Object();
    /**
     * Pending change code from onReceive: 1000 when a network was read, 2000 when none was found,
     * and -1 for a null or empty action; 0 means nothing has been set since the last
     * getAndResetNetworkChangeState.
     */
    public static volatile long mNetworkStateChanged = 0;
    public static IMNetworkHelper _singleton = null;
    /**
     * Cached result shared by getCurrentNetworkInfo and onReceive; both overwrite it without
     * taking mLock.
     */
    public static volatile IMNetworkInfo mCurrentNetworkInfo = null;
    /**
     * Holds the time at which the cache expires (refresh time plus 1000 ms), not the time of the
     * refresh itself.
     */
    public static volatile long mLastUpdateTimestamp = 0;
    /**
     * Stays 10000 until a listener started by getMobileRSSI reports a strength; every new
     * IMNetworkInfo copies whatever value is here at that moment.
     */
    public static volatile int mGSMStrengths = 10000;

    /**
     * Plain value record; an instance built with no arguments has false flags and zero numbers,
     * which is the fallback getCurrentNetworkInfo returns.
     */
    public static class IMNetworkInfo {
        public boolean available;
        public boolean connected;
        public int type;
        public int wifiStrengths;
        public int mobileStrengths;

        /**
         * Both flags must be true; on the capability path, available means the INTERNET capability
         * and connected means VALIDATED.
         */
        public boolean isAvailable() {
            return this.connected && this.available;
        }
    }

    public static long getNetworkChangeTimestamp() {
        return mNetworkStateChangeTimestamp;
    }

    /**
     * Read and clear happen under one lock, so a setNetworkChangeState call cannot land between
     * them and be lost.
     */
    public static long getAndResetNetworkChangeState() {
        synchronized (mLock) {
            long ret = mNetworkStateChanged;
            mNetworkStateChanged = 0;
            return ret;
        }
    }

    public static void setNetworkChangeState(final int state) {
        synchronized (mLock) {
            mNetworkStateChanged = state;
        }
    }

    /**
     * Recomputes when the expiry has passed, when the cache is empty, or when forced; e.g. a call
     * at t=5000 recomputes and sets the expiry to 6000, a call at 5500 returns the cached object,
     * and a call at 6000 recomputes. Never returns null.
     */
    public static IMNetworkInfo getCurrentNetworkInfo(final boolean ignoreCalculateInterval) {
        if (System.currentTimeMillis() >= mLastUpdateTimestamp || mCurrentNetworkInfo == null || ignoreCalculateInterval) {
            mLastUpdateTimestamp = System.currentTimeMillis() + 1000L;
            // API 28 and up use the capability scan; API 23–27 and older levels both take the
            // NetworkInfo-based scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mCurrentNetworkInfo = getCurrentNetworkInfo_ge_api23();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCurrentNetworkInfo = getCurrentNetworkInfo_ge_api21();
            } else {
                mCurrentNetworkInfo = getCurrentNetworkInfo_ge_api21();
            }
            // Every lookup failure ends here with a blank record whose isAvailable() is false, so
            // callers need no null check.
            if (mCurrentNetworkInfo == null) {
                mCurrentNetworkInfo = new IMNetworkInfo();
            }
        }
        return mCurrentNetworkInfo;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static IMNetworkInfo getCurrentNetworkInfo_ge_api23() {
        // A missing application makes this return null, and getCurrentNetworkInfo then substitutes
        // a blank record.
        final Application app = IMBaseHelper.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        ConnectivityManager cm = null;
        Network[] networkArray = null;
        try {
            // XOR-decode the obfuscated string
            final byte[] data = {};
            final byte[] key = { -92, -81 };
            // k resets to 0 whenever it reaches the key length, so the two-byte key repeats across
            // the whole array, and the bytes are changed in place.
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final String value = new String(data, StandardCharsets.UTF_8);
            cm = (ConnectivityManager) app.getSystemService(value);
            if (cm != null) {
                networkArray = cm.getAllNetworks();
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (cm == null) {
            return null;
        }
        if (networkArray == null || networkArray.length <= 0) {
            return null;
        }
        IMNetworkInfo netResult = null;
        // Every network is checked and a later match overwrites an earlier one; e.g. if both Wi-Fi
        // and cellular are validated, whichever comes later in getAllNetworks() is returned.
        for (Network netW : networkArray) {
            NetworkCapabilities capabilities = null;
            try {
                capabilities = cm.getNetworkCapabilities(netW);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (capabilities == null) {
                continue;
            }
            // Only networks that have internet access and have passed validation are reported, so
            // a captive or unvalidated network yields null.
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                netResult = getNetworkInfo(capabilities);
            }
        }
        return netResult;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static IMNetworkInfo getCurrentNetworkInfo_ge_api21() {
        final Application app = IMBaseHelper.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        ConnectivityManager cm = null;
        Network[] networkArray = null;
        try {
            // XOR-decode the obfuscated string
            final byte[] data = {};
            final byte[] key = { 93, 65 };
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final String value = new String(data, StandardCharsets.UTF_8);
            cm = (ConnectivityManager) app.getSystemService(value);
            if (cm != null) {
                networkArray = cm.getAllNetworks();
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (cm == null) {
            return null;
        }
        IMNetworkInfo netResult = null;
        // A null or empty network array falls through to a null result rather than returning
        // early.
        if (networkArray != null && networkArray.length > 0) {
            for (Network netW : networkArray) {
                NetworkInfo netI = null;
                try {
                    netI = cm.getNetworkInfo(netW);
                } catch (NullPointerException n) {
                    n.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (netI == null) {
                    continue;
                }
                // Networks that are not both available and connected are skipped; as in the
                // capability scan, the last passing network wins.
                if (!netI.isAvailable()) {
                    continue;
                }
                if (!netI.isConnected()) {
                    continue;
                }
                NetworkInfo networkInfo = netI;
                netResult = getNetworkInfo(networkInfo);
            }
        }
        return netResult;
    }

    /**
     * Looks only at the active network instead of scanning all networks, and returns null when
     * there is none.
     */
    public static IMNetworkInfo getCurrentNetworkInfo_lt_api21() {
        final Application app = IMBaseHelper.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        NetworkInfo mobNetInfo = null;
        try {
            // XOR-decode the obfuscated string
            final byte[] data = {};
            final byte[] key = { -38, -29 };
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final String value = new String(data, StandardCharsets.UTF_8);
            final ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(value);
            if (connectivityManager != null) {
                mobNetInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (mobNetInfo == null) {
            return null;
        }
        return getNetworkInfo(mobNetInfo);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static IMNetworkInfo getNetworkInfo(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return null;
        }
        IMNetworkInfo retInfo = new IMNetworkInfo();
        retInfo.available = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        retInfo.connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Wi-Fi RSSI is queried for every network type, cellular included, through a separate
        // WifiManager call.
        retInfo.wifiStrengths = getWifiRSSI();
        retInfo.mobileStrengths = mGSMStrengths;

        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            retInfo.type = ConnectivityManager.TYPE_WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            retInfo.type = 2;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            retInfo.type = 3002;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            retInfo.type = 3003;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            retInfo.type = 3004;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            retInfo.type = 3005;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
            retInfo.type = 3006;
        } else {
            retInfo.type = 3000;
        }
        return retInfo;
    }

    /**
     * Maps the legacy type and subtype to a code: type 1 gives 1; type 0 groups subtypes into 2, 3
     * or 4 (subtype 0 gives -1); other values are offset, e.g. type 0 with subtype 20 gives 1020
     * and type 9 gives 2009.
     */
    public static IMNetworkInfo getNetworkInfo(NetworkInfo info) {
        if (info == null) {
            return null;
        }
        IMNetworkInfo retInfo = new IMNetworkInfo();
        retInfo.type = 0;
        retInfo.available = info.isAvailable();
        retInfo.connected = info.isConnected();
        retInfo.wifiStrengths = getWifiRSSI();
        retInfo.mobileStrengths = mGSMStrengths;
        switch (info.getType()) {
            case 0: {
                switch (info.getSubtype()) {
                    case 0: {
                        retInfo.type = -1;
                        break;
                    }
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11: {
                        retInfo.type = 2;
                        break;
                    }
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15: {
                        retInfo.type = 3;
                        break;
                    }
                    case 13: {
                        retInfo.type = 4;
                        break;
                    }
                    default: {
                        // Unlisted mobile subtypes keep their raw value above 1000, so new
                        // subtypes stay distinguishable from the grouped codes.
                        retInfo.type = 1000 + info.getSubtype();
                        break;
                    }
                }
                break;
            }
            case 1: {
                retInfo.type = 1;
                break;
            }
            default: {
                // Non-mobile, non-Wi-Fi types are offset by 2000, keeping them apart from the
                // mobile subtype range above 1000.
                retInfo.type = 2000 + info.getType();
                break;
            }
        }
        return retInfo;
    }

    /**
     * Does not return a strength: it starts a signal listener and returns 0, or 10000, 10001 or
     * 10002 when the application, context or telephony manager is missing. Each call registers
     * another listener.
     */
    public static int getMobileRSSI(final Context context) {
        Context ctx = context;
        if (ctx == null) {
            final Application app = IMBaseHelper.getInstance().getApplication();
            if (app == null) {
                return 10000;
            }
            ctx = app.getApplicationContext();
        }
        if (ctx == null) {
            return 10001;
        }
        // XOR-decode the obfuscated string
        final byte[] data = {};
        final byte[] key = { 21, -121 };
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        final String value = new String(data, StandardCharsets.UTF_8);
        final TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(value);
        if (telephonyManager == null) {
            return 10002;
        }
        // The listener stays registered with the telephony manager and keeps overwriting
        // mGSMStrengths, so later IMNetworkInfo records pick up the newest value.
        final PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(final ServiceState serviceState) {
                serviceState.getState();
                super.onServiceStateChanged(serviceState);
            }

            @Override
            public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
                // Stored as reported by SignalStrength.getGsmSignalStrength(), with no conversion
                // or range check.
                IMNetworkHelper.mGSMStrengths = signalStrength.getGsmSignalStrength();
                super.onSignalStrengthsChanged(signalStrength);
            }
        };
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        return 0;
    }

    /**
     * Returns the connection RSSI, or a status code: 10000 with no application, 10001 with no
     * context, 10002 with no WifiManager, 10003 with no connection info.
     */
    public static int getWifiRSSI() {
        final Application app = IMBaseHelper.getInstance().getApplication();
        if (app == null) {
            return 10000;
        }
        final Context ctx = app.getApplicationContext();
        if (ctx == null) {
            return 10001;
        }
        WifiInfo info = null;
        try {
            // XOR-decode the obfuscated string
            final byte[] data = {};
            final byte[] key = { -81, -121 };
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final String value = new String(data, StandardCharsets.UTF_8);
            final WifiManager wifiManager = (WifiManager) ctx.getSystemService(value);
            if (wifiManager == null) {
                return 10002;
            }
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return -10010;
        } catch (Throwable t) {
            t.printStackTrace();
            return -10011;
        }
        if (info == null) {
            return 10003;
        }
        int rssiValue = -999;
        // Concatenating an int never yields an empty string, so the parse returns getRssi()
        // unchanged and -999 only survives if parsing throws.
        final String rssiText = "" + info.getRssi();
        if (!rssiText.isEmpty()) {
            try {
                rssiValue = Integer.parseInt(rssiText);
            } catch (NumberFormatException n) {
                n.printStackTrace();
                rssiValue = -999;
            } catch (Exception e2) {
                e2.printStackTrace();
                rssiValue = -999;
            } catch (Throwable n2) {
                n2.printStackTrace();
                rssiValue = -999;
            }
        }
        return rssiValue;
    }


    /**
     * Lazy creation with a lock and a second check; regist and unregist both go through here, so
     * unregistering passes the same object that was registered.
     */
    public static IMNetworkHelper getInstance() {
        if (_singleton == null) {
            synchronized (IMNetworkHelper.class) {
                if (_singleton == null) {
                    _singleton = new IMNetworkHelper();
                }
            }
        }
        return _singleton;
    }


    /**
     * Chooses by SDK level 23, where ConnectivityManager.getActiveNetwork() becomes available.
     */
    public static String[] getDnsList() {
        if (Build.VERSION.SDK_INT >= 23) {
            return getDnsList_ge_23();
        } else {
            return getDnsList_lt_23();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static String[] getDnsList_ge_23() {
        final Application app = IMBaseHelper.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        ConnectivityManager cm = null;
        Network activeNetwork = null;
        LinkProperties linkProperties = null;
        try {
            // XOR-decode the obfuscated string
            final byte[] data = {};
            final byte[] key = { -9, -22 };
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final String value = new String(data, StandardCharsets.UTF_8);
            cm = (ConnectivityManager) app.getSystemService(value);
            if (cm != null) {
                activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    linkProperties = cm.getLinkProperties(activeNetwork);
                }
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (cm == null) {
            return null;
        }
        if (activeNetwork == null) {
            return null;
        }
        if (linkProperties == null) {
            return null;
        }
        final List<InetAddress> list = linkProperties.getDnsServers();
        if (list == null || list.isEmpty()) {
            return null;
        }
        final List<String> addrTemp = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            final InetAddress addr = list.get(i);
            final String hostAddr = addr.getHostAddress();
            // Null or empty host addresses are dropped, and if none remain the result is null
            // rather than an empty array.
            if (hostAddr != null) {
                if (hostAddr.length() > 0) {
                    addrTemp.add(hostAddr);
                }
            }
        }
        if (addrTemp.isEmpty()) {
            return null;
        }
        final String[] dnsResult = addrTemp.toArray(new String[0]);
        return dnsResult;
    }

    public static String[] getDnsList_lt_23() {
        // Below API 23 the DNS list comes from getMobileDnsList_lt_23, not from the Wi-Fi DHCP
        // reader.
        return getMobileDnsList_lt_23();
    }

    public static String[] getMobileDnsList_lt_23() {
        final Application app = IMBaseHelper.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        try {
            final Context ctx = app.getApplicationContext();
            // XOR-decode the obfuscated string
            final byte[] data = {};
            final byte[] key = { 29, 104 };
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final String value = new String(data, StandardCharsets.UTF_8);
            final TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(value);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Builds dotted addresses from the DHCP lease's dns1 and dns2 fields, and returns null if the
     * WifiManager or the DhcpInfo is unavailable.
     */
    public static String[] getWifiDnsList_lt_23() {
        final Application app = IMBaseHelper.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        WifiManager wifiManager = null;
        DhcpInfo dhpinfo = null;
        try {
            final Context context = app.getApplicationContext();
            // XOR-decode the obfuscated string
            final byte[] data = {};
            final byte[] key = { -79, 46 };
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final String value = new String(data, StandardCharsets.UTF_8);
            wifiManager = (WifiManager) context.getSystemService(value);
            if (wifiManager != null) {
                dhpinfo = wifiManager.getDhcpInfo();
                final WifiInfo connetion = wifiManager.getConnectionInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (wifiManager == null) {
            return null;
        }
        if (dhpinfo == null) {
            return null;
        }
        final List<String> addrTemp = new ArrayList<String>();
        // A zero address is treated as unset and skipped. The four bytes go to the format lowest
        // byte first; e.g. dns1 = 0x0101A8C0 passes 192, 168, 1, 1.
        if (dhpinfo.dns1 != 0) {
            final Locale locale = Locale.ENGLISH;
            final byte[] data2 = {};
            final byte[] key2 = { -124, -106 };
            for (int i = 0, k = 0; i < data2.length; i++, k++) {
                if (k >= key2.length) {
                    k = 0;
                }
                data2[i] ^= key2[k];
            }
            final String value2 = new String(data2, StandardCharsets.UTF_8);
            addrTemp.add(String.format(locale, value2, dhpinfo.dns1 & 0xFF, (dhpinfo.dns1 & 0xFF00) >> 8, (dhpinfo.dns1 & 0xFF0000) >> 16, (dhpinfo.dns1 & 0xFF000000) >> 24));
        }
        if (dhpinfo.dns2 != 0) {
            final Locale locale2 = Locale.ENGLISH;
            final byte[] data3 = {};
            final byte[] key3 = { 22, -78 };
            for (int i = 0, k = 0; i < data3.length; i++, k++) {
                if (k >= key3.length) {
                    k = 0;
                }
                data3[i] ^= key3[k];
            }
            final String value3 = new String(data3, StandardCharsets.UTF_8);
            addrTemp.add(String.format(locale2, value3, dhpinfo.dns2 & 0xFF, (dhpinfo.dns2 & 0xFF00) >> 8, (dhpinfo.dns2 & 0xFF0000) >> 16, (dhpinfo.dns2 & 0xFF000000) >> 24));
        }
        // Unlike getDnsList_ge_23, this returns an empty array, not null, when both DNS fields are
        // zero.
        final String[] dnsResult = addrTemp.toArray(new String[0]);
        return dnsResult;
    }

    /**
     * Registers the shared singleton for the single decoded action; a null context is silently
     * ignored.
     */
    public static void regist(final Context context) {
        if (context == null) {
            return;
        }
        final IntentFilter filter = new IntentFilter();
        // XOR-decode the obfuscated string
        final byte[] data = {};
        final byte[] key = { -13, -112 };
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        final String value = new String(data, StandardCharsets.UTF_8);
        filter.addAction(value);
        context.registerReceiver(getInstance(), filter);
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException if the singleton is not
     * currently registered with this context.
     */
    public static void unregist(final Context context) {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs first, for every broadcast, before any filtering.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        final String action = intent.getAction();
        if (action != null && action.length() > 0) {
            final byte[] data = {};
            final XorCodec codec = CryptoTables.codec;
            // Non-empty actions that do not match are ignored and leave every field unchanged.
            if (codec.decode(data, new byte[]{}).equals(action)) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(codec.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Network currentNetwork = connectivityManager.getActiveNetwork();
                        if (currentNetwork != null) {
                            // Pushing the expiry one second ahead keeps getCurrentNetworkInfo from
                            // recomputing right after this broadcast and overwriting the value
                            // stored below.
                            mLastUpdateTimestamp = System.currentTimeMillis() + 1000L;
                            mNetworkStateChangeTimestamp = System.currentTimeMillis();
                            NetworkCapabilities capabilities = null;
                            try {
                                capabilities = connectivityManager.getNetworkCapabilities(currentNetwork);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // These early returns leave the timestamps updated but do not touch
                            // the cached info or the change code.
                            if (capabilities == null) {
                                return;
                            }
                            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                return;
                            }
                            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                return;
                            }
                            IMNetworkInfo info = getNetworkInfo(capabilities);
                            mCurrentNetworkInfo = info;
                            setNetworkChangeState(1000);
                            if (info != null) {
                                IMCore.writeLogContent(true, codec.decode(new byte[]{}, new byte[]{})
                                        + info.type + codec.decode(new byte[]{}, new byte[]{})
                                        + info.connected + codec.decode(new byte[]{}, new byte[]{})
                                        + info.available);
                            } else {
                                IMCore.writeLogContent(true, codec.decode(new byte[]{}, new byte[]{}));
                            }
                            return;
                        }
                    } else {
                        // The pre-P path requires only an active NetworkInfo, whether or not it is
                        // connected, and caches it with code 1000.
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null) {
                            mLastUpdateTimestamp = System.currentTimeMillis() + 1000L;
                            mNetworkStateChangeTimestamp = System.currentTimeMillis();
                            IMNetworkInfo info = getNetworkInfo(networkInfo);
                            mCurrentNetworkInfo = info;
                            setNetworkChangeState(1000);
                            if (info != null) {
                                IMCore.writeLogContent(true, codec.decode(new byte[]{}, new byte[]{})
                                        + info.type + codec.decode(new byte[]{}, new byte[]{})
                                        + info.connected + codec.decode(new byte[]{}, new byte[]{})
                                        + info.available);
                            } else {
                                IMCore.writeLogContent(true, codec.decode(new byte[]{}, new byte[]{}));
                            }
                            return;
                        }
                    }
                }
                // Reached when the ConnectivityManager is null or there is no active network; the
                // change time is stamped and code 2000 is recorded.
                IMCore.writeLogContent(true, codec.decode(new byte[]{}, new byte[]{}));
                mNetworkStateChangeTimestamp = System.currentTimeMillis();
                setNetworkChangeState(2000);
            }
        } else {
            // A null or empty action sets code -1 without touching any timestamp.
            setNetworkChangeState(-1);
        }
    }
}
