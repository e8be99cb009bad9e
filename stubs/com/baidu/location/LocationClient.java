// Stand-in for the Baidu Location SDK (not served): start() (and requestLocation()) report one fix on
// the main looper to the registered listeners. The fix is the point set with
// LocationClient.setTestLocation(...), else the system property "baidu.location.test"
// ("lat,lng" or "lat,lng,locType"), else 39.915,116.404 (Beijing) as a GPS fix (type 61).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String TEST_LOCATION_PROPERTY = "baidu.location.test";

    private static Double testLatitude;
    private static Double testLongitude;
    private static int testLocType = BDLocation.TypeGpsLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Test hook: the fix every client reports from now on (type 61, GPS). */
    public static void setTestLocation(double latitude, double longitude) {
        setTestLocation(latitude, longitude, BDLocation.TypeGpsLocation);
    }

    /** Test hook: the fix every client reports from now on, with its location type (e.g. 62 = failed). */
    public static void setTestLocation(double latitude, double longitude, int locType) {
        testLatitude = latitude;
        testLongitude = longitude;
        testLocType = locType;
    }

    /** Test hook: back to the system property or the default point. */
    public static void clearTestLocation() {
        testLatitude = null;
        testLongitude = null;
        testLocType = BDLocation.TypeGpsLocation;
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        this.locOption = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        postLocation();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports one more fix while started; 0 when requested, 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        postLocation();
        return 0;
    }

    private void postLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    if (started && listeners.contains(l)) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    private BDLocation currentLocation() {
        double lat = 39.915;
        double lng = 116.404;
        int type = BDLocation.TypeGpsLocation;
        if (testLatitude != null) {
            lat = testLatitude;
            lng = testLongitude;
            type = testLocType;
        } else {
            String prop = System.getProperty(TEST_LOCATION_PROPERTY);
            if (prop != null) {
                String[] parts = prop.split(",");
                try {
                    lat = Double.parseDouble(parts[0].trim());
                    lng = Double.parseDouble(parts[1].trim());
                    if (parts.length > 2) {
                        type = Integer.parseInt(parts[2].trim());
                    }
                } catch (RuntimeException ignored) {
                    // a malformed property leaves the default point
                }
            }
        }
        BDLocation location = new BDLocation();
        location.setLocType(type);
        location.setCoorType(locOption.getCoorType());
        boolean ok = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
        if (ok) {
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setRadius(10f);
            location.setDirection(0f);
        }
        return location;
    }
}
