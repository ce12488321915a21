package app.location;

import android.annotation.SuppressLint;
import android.location.Location;

import app.connection.FileLogger;
import app.listener6.ItemListener;
import app.service.provider.ProviderFacade;
import app.util3.HandlerThreads;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

public class LocationService implements ItemListener {
    public static LocationService instance;
    public LocationProvider provider;

    static {
        byte[] tag = {};
        byte[] key = {4, 54};
        int tagLength = tag.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < tagLength) {
            if (k >= keyLength) {
                k = 0;
            }
            tag[i] ^= key[k];
            i++;
            k++;
        }
        new String(tag, StandardCharsets.UTF_8);
        instance = new LocationService();
    }

    public LocationService() {
        if (ProviderFacade.isTypeFive()) {
            try {
                Class<?> clazz = Class.forName("");
                Constructor<?> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                provider = (LocationProvider) ctor.newInstance();
            } catch (Exception e) {
                byte[] tag = {};
                byte[] tagKey = {97, 60};
                int tagLength = tag.length;
                int tagKeyLength = tagKey.length;
                int i = 0;
                int k = 0;
                while (i < tagLength) {
                    if (k >= tagKeyLength) {
                        k = 0;
                    }
                    tag[i] ^= tagKey[k];
                    i++;
                    k++;
                }
                String logTag = new String(tag, StandardCharsets.UTF_8);
                byte[] prefix = {};
                byte[] prefixKey = {-118, 4};
                int prefixLength = prefix.length;
                int prefixKeyLength = prefixKey.length;
                int j = 0;
                int m = 0;
                while (j < prefixLength) {
                    if (m >= prefixKeyLength) {
                        m = 0;
                    }
                    prefix[j] ^= prefixKey[m];
                    j++;
                    m++;
                }
                FileLogger.logEvent(
                        logTag,
                        new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(e.getMessage()).toString()
                );
            }
        }
        if (provider == null) {
            provider = new LocationResolver();
        }
    }

    public static LocationService getInstance() {
        return instance;
    }

    public Location lastLocation() {
        return provider.getLastLocation();
    }

    @SuppressLint("MissingPermission")
    public Location currentLocation() {
        return provider.getCurrentLocation();
    }

    public static double distanceKm(double lng1, double lat1, double lng2, double lat2) {
        double radLat1, radLat2, a, b, s;

        radLat1 = lat1 * Math.PI / 180.0;
        radLat2 = lat2 * Math.PI / 180.0;
        a = radLat1 - radLat2;
        b = lng1 * Math.PI / 180.0 - lng2 * Math.PI / 180.0;

        s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137;
        s = s / 1000;
        if (Math.round(s) - s == 0) {
            return Math.round(s);
        } else {
            return Math.round(s * 100) / 100.0;
        }
    }

    @Override
    public void onItemAdded(Object data) {
    }

    @Override
    public void onStart() {
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                instance.provider.startTracking();
            }
        });
    }

    @Override
    public void onStop() {
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                instance.provider.reportResult(true, 1001);
            }
        });
    }

    @Override
    public void onItemRemoved(Object item) {
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                instance.provider.reportResult(true, 1000);
            }
        });
    }

    public static double toRadians(double deg) {
        return deg * Math.PI / 180.0;
    }


    public interface LocationProvider {
        void stopTracking();
        void startTracking();
        @SuppressLint("MissingPermission")
        Location getCurrentLocation();
        Location getLastLocation();
        String getAddress(double lat, double lng);
        String reverseGeocode(double lat, double lng);
        int getStatus();
        void reportResult(boolean success, int code);
        /** Whether the device has a location source switched on. */
        boolean isEnabledFlag();
    }

}
