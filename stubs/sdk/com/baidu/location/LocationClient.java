// Stand-in for the Baidu location SDK's LocationClient. Each attempt reads the fix Android's
// LocationManager holds (GPS first when the option opens it, then the network, then any other
// provider) and hands it to the listeners on the main thread; the address, if asked, is that of
// the nearest place of the stand-in's place table within 30 km. The first attempt runs at
// start; with a scan span of 1000 ms or more one follows every span. With no fix the listeners
// get the error type (62; 167 when the location permission is missing) and a diagnosis, a second
// after the attempt and only once until a fix has come.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final int TYPE_GPS = 61;
    private static final int TYPE_NETWORK = 161;
    private static final int TYPE_NONE = 62;
    private static final int TYPE_NO_PERMISSION = 167;
    private static final int FAILURE_DELAY = 1000;
    private static final double ADDRESS_RADIUS = 30000;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean failureReported;
    private final Runnable attempt = new Runnable() {
        @Override
        public void run() {
            locate();
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        failureReported = false;
        handler.post(attempt);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        stop();
        start();
    }

    private void locate() {
        if (!started) {
            return;
        }
        final BDLocation location = new BDLocation();
        location.coorType = option.coorType;
        Location fix = null;
        try {
            fix = lastKnownFix(location);
        } catch (SecurityException e) {
            location.locType = TYPE_NO_PERMISSION;
        }
        if (fix != null) {
            // The Android fix is copied as is, whatever coorType asks for; the Baidu SDK gives
            // coordinates in the requested coordinate type, such as gcj02 or bd09ll, so here they
            // stay in the WGS84 of Android's Location.
            location.latitude = fix.getLatitude();
            location.longitude = fix.getLongitude();
            location.radius = fix.getAccuracy();
            describe(location);
            failureReported = false;
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            scheduleNext();
        } else {
            if (location.locType == 0) {
                location.locType = TYPE_NONE;
            }
            if (failureReported) {
                scheduleNext();
                return;
            }
            failureReported = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!started) {
                        return;
                    }
                    int diagnostic = location.locType == TYPE_NO_PERMISSION ? 8 : 4;
                    String message = location.locType == TYPE_NO_PERMISSION ? "no location permission" : "no location found";
                    for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                        listener.onLocDiagnosticMessage(location.locType, diagnostic, message);
                    }
                    scheduleNext();
                }
            }, FAILURE_DELAY);
        }
    }

    private void scheduleNext() {
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(attempt, option.scanSpan);
        }
    }

    private Location lastKnownFix(BDLocation location) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        for (String provider : manager.getAllProviders()) {
            if (!providers.contains(provider) && !LocationManager.GPS_PROVIDER.equals(provider)) {
                providers.add(provider);
            }
        }
        for (String provider : providers) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null) {
                location.locType = LocationManager.GPS_PROVIDER.equals(provider) ? TYPE_GPS : TYPE_NETWORK;
                return fix;
            }
        }
        return null;
    }

    private void describe(BDLocation location) {
        if (!option.isNeedAddress && !option.isNeedLocationDescribe) {
            return;
        }
        PlaceTable.Place place = PlaceTable.nearest(new LatLng(location.latitude, location.longitude), ADDRESS_RADIUS);
        if (place == null) {
            return;
        }
        if (option.isNeedAddress) {
            location.country = "中国";
            location.province = place.province;
            location.city = place.city;
            location.district = place.district;
            location.street = place.street;
            location.addrStr = "中国" + place.address;
        }
        if (option.isNeedLocationDescribe) {
            location.locationDescribe = "在" + place.name + "附近";
        }
    }
}
