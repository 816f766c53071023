/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is not served; the device's position
 * is the real work): each fix is Android's LocationManager's newest last known location, named by
 * Geocoder; with no location the listeners get a TypeCriteriaException answer. Fixes repeat every
 * scan span, on the main thread, until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    /**
     * Uses the newest last known location of any Android provider and never asks for a new fix,
     * unlike the Baidu SDK, which locates the device itself; the coordinates are Android's, not
     * converted to Baidu's coordinate systems.
     */
    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, null, null, null, null);
        }
        Address address = null;
        if (option.needAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (Exception e) {
                address = null;
            }
        }
        // Every fix is labelled a GPS fix, even one from the network provider, unlike the SDK,
        // which reports network fixes as such.
        return new BDLocation(BDLocation.TypeGpsLocation, best.getLatitude(), best.getLongitude(), best.getAccuracy(),
                address == null ? null : address.getAdminArea(),
                address == null ? null : address.getLocality(),
                address == null ? null : address.getSubLocality(),
                address == null ? null : address.getThoroughfare());
    }
}
