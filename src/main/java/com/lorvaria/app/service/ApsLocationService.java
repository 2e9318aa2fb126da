/*
 * Finds the city the device is in. start() checks permission, takes the newest last known position
 * among the enabled providers and asks the system geocoder for one address in the Chinese locale;
 * that address's locality becomes the name of a CityBean passed to the callback.
 * setAddressCallback must come before start(), and the whole lookup, the geocoder's blocking call
 * included, runs on the caller's thread.
 */
package com.lorvaria.app.service;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lorvaria.app.bean.CityBean;
import com.lorvaria.app.listener.IAddressCallback;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device location service (the map SDK's location, not served): start() looks at
 * the last known position of the device's location providers and turns it into a city with the
 * system geocoder. The callback gets the city (only its name is set) when both give an answer;
 * without a fix (no permission, no position, no geocoder answer) it is not called.
 */
public class ApsLocationService extends Service {

    private static ApsLocationService instance;
    private IAddressCallback addressCallback;

    /**
     * One shared instance for the process, made lazily under the class lock, so a callback set on
     * it stays until it is replaced.
     */
    public static synchronized ApsLocationService getInstance() {
        if (instance == null) {
            instance = new ApsLocationService();
        }
        return instance;
    }

    /**
     * Returns this so that calls chain as setAddressCallback(...).start(activity); a new callback
     * replaces the old one.
     */
    public ApsLocationService setAddressCallback(IAddressCallback addressCallback) {
        this.addressCallback = addressCallback;
        return this;
    }

    /** Looks up the city of the device's last known position and hands it to the callback. */
    public void start(Activity activity) {
        if (activity == null || addressCallback == null) {
            return;
        }
        // Either coarse or fine permission is enough; it returns only when both are missing.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = lastKnownLocation(activity);
        // Geocoder.isPresent is false on devices without a geocoding backend, so the lookup is
        // skipped there.
        if (location == null || !Geocoder.isPresent()) {
            return;
        }
        try {
            // Asks for at most one address; getFromLocation blocks until it answers and throws
            // IllegalArgumentException for an out-of-range latitude or longitude, which the catch
            // below absorbs.
            List<Address> addresses = new Geocoder(activity, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // The locality is taken as the city name; an address without one gives no callback.
            if (addresses == null || addresses.isEmpty() || TextUtils.isEmpty(addresses.get(0).getLocality())) {
                return;
            }
            CityBean cityBean = new CityBean();
            cityBean.setName(addresses.get(0).getLocality());
            addressCallback.location(cityBean);
        } catch (IOException | IllegalArgumentException e) {
            // no answer from the geocoder: no fix
        }
    }

    /**
     * Picks the newest fix across providers by comparing getTime(), e.g. fixes at 1000 and 5000 ms
     * give the one at 5000; on equal times the one seen first stays, and with no fix at all the
     * result is null.
     */
    @SuppressWarnings("MissingPermission")
    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // provider not allowed
            }
        }
        return best;
    }

    /**
     * Offers no binding: it returns null, so bindService clients get no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
