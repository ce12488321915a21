package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.core3.AppManager;

/**
 * The default location provider, on the system's LocationManager: it tracks the network and GPS
 * providers while started, keeps the newest fix and turns coordinates into an address with Geocoder.
 */
public class LocationResolver implements LocationService.LocationProvider, LocationListener {
    private static final String TAG = "LocationResolver";
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_TRACKING = 1;

    private Location lastLocation;
    private int status = STATUS_STOPPED;

    private LocationManager manager() {
        Context context = AppManager.application;
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void stopTracking() {
        LocationManager manager = manager();
        if (manager != null) {
            manager.removeUpdates(this);
        }
        status = STATUS_STOPPED;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void startTracking() {
        LocationManager manager = manager();
        if (manager == null || status == STATUS_TRACKING) {
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 60_000L, 100f, this, Looper.getMainLooper());
                }
            }
            status = STATUS_TRACKING;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "location updates unavailable: " + e.getMessage());
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public Location getCurrentLocation() {
        LocationManager manager = manager();
        if (manager == null) {
            return lastLocation;
        }
        Location best = lastLocation;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission: " + e.getMessage());
        }
        lastLocation = best;
        return best;
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public String getAddress(double lat, double lng) {
        Context context = AppManager.application;
        if (context == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(address.getAddressLine(i));
            }
            return builder.toString();
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "geocoding failed: " + e.getMessage());
            return "";
        }
    }

    // the city, or the country when the city is unknown
    @Override
    public String reverseGeocode(double lat, double lng) {
        Context context = AppManager.application;
        if (context == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            String city = address.getLocality();
            return city != null ? city : (address.getCountryName() == null ? "" : address.getCountryName());
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "geocoding failed: " + e.getMessage());
            return "";
        }
    }

    @Override
    public boolean isEnabledFlag() {
        LocationManager manager = manager();
        return manager != null && (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void reportResult(boolean success, int code) {
        Log.i(TAG, "location result success=" + success + " code=" + code);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
